/*
 * On submit, reads the rating from a shared FloatRef and takes one of three paths. With no rating
 * it shows an error through BN.sBR. Below five it sets RAPPC, dismisses the dialog and calls
 * BN.sMFE with the recipient and subject strings. At five it sets RAPPC, dismisses the dialog and
 * calls BN.redTPS with the package name.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import kotlin.jvm.internal.Ref

/**
 * Handles rating submission flow.
 */
internal class RatingSubmitClickListener(
    private val context: Context,
    private val ratingRef: Ref.FloatRef,
    private val dialogRef: Ref.ObjectRef<Dialog>,
    private val activity: Activity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val sp = SP(context)
        val rating = ratingRef.element
        // 0 counts as no rating. For example, 4.5 takes the second branch, and only exactly 5
        // reaches the last one.
        if (rating == 0f) {
            BN.sBR(
                dialogRef.element.findViewById<LinearLayout>(R.id.li_r),
                context.resources.getString(R.string.er_rate)
            )
        } else if (rating < 5f) {
            sp.setBooleanPrf(SP.RAPPC, true)
            dialogRef.element.dismiss()
            BN.sMFE(
                context,
                "",
                context.getString(R.string.app_recipient),
                context.getString(R.string.email_subject_send_error_title),
                10f
            )
        } else {
            sp.setBooleanPrf(SP.RAPPC, true)
            dialogRef.element.dismiss()
            BN.redTPS(context, "", activity.packageName)
        }
    }
}
