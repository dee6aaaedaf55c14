/*
 * Keeps a rating dialog's label in step with its RatingBar and records each new value in a
 * FloatRef, so the holder of that Ref can read it later.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.app.Dialog
import android.content.Context
import android.widget.RatingBar
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs.Components.TextViewRobotoMedium
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import kotlin.jvm.internal.Ref

/**
 * Updates rating label text when rating changes.
 */
internal class RatingChangeListener(
    private val dialogRef: Ref.ObjectRef<Dialog>,
    private val context: Context,
    private val ratingRef: Ref.FloatRef
) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // Only whole ratings from 1 to 5 pick a label from r1 to r5 by exact comparison. A value
        // such as 2.5, or 0, leaves the previous text in place.
        if (rating == 1f) {
            dialogRef.element.findViewById<TextViewRobotoMedium>(R.id.r_s).text = context.resources.getString(R.string.r1)
        } else if (rating == 2f) {
            dialogRef.element.findViewById<TextViewRobotoMedium>(R.id.r_s).text = context.resources.getString(R.string.r2)
        } else if (rating == 3f) {
            dialogRef.element.findViewById<TextViewRobotoMedium>(R.id.r_s).text = context.resources.getString(R.string.r3)
        } else if (rating == 4f) {
            dialogRef.element.findViewById<TextViewRobotoMedium>(R.id.r_s).text = context.resources.getString(R.string.r4)
        } else if (rating == 5f) {
            dialogRef.element.findViewById<TextViewRobotoMedium>(R.id.r_s).text = context.resources.getString(R.string.r5)
        }
        // Stored on every change, including 0 and fractional values, so the Ref holds the latest
        // rating reported.
        ratingRef.element = rating
    }
}
