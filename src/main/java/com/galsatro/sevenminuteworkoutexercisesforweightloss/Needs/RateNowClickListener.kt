package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.app.Activity
import android.content.DialogInterface

/**
 * Marks SAPPC as done, calls BN.ST and dismisses the dialog.
 */
internal class RateNowClickListener(
    private val prefs: SP,
    private val activity: Activity
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        // The flag is saved before BN.ST runs.
        prefs.setBooleanPrf(SP.SAPPC, true)
        BN.ST(activity)
        di.dismiss()
    }
}
