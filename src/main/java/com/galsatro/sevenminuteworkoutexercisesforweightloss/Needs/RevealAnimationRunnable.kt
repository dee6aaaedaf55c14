/*
 * Reveals one view and slides in another, choosing the path by API level. On Lollipop and later,
 * it plays a circular reveal on revealView, then sets the bottom_up animation on slideView and
 * makes it visible. On older releases, it only turns any GONE view among the three VISIBLE.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R

/**
 * Runs post-reveal animations; see BN.rAnim.
 */
internal class RevealAnimationRunnable(
    private val anchorView: View,
    private val revealView: View,
    private val slideView: View,
    private val context: Context
) : Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The center is the anchor's right and bottom edges halved; for example, right 400 and
            // bottom 600 give (200, 300).
            val centerX: Int = anchorView.right / 2
            val centerY: Int = anchorView.bottom / 2
            val startRadius = 0f
            // The anchor's diagonal, for example 500 for 300 by 400, is large enough for the
            // circle to cover the view from its middle.
            val endRadius =
                java.lang.Math.hypot(anchorView.width.toDouble(), anchorView.height.toDouble()).toFloat()

            // Reveal
            val anim =
                ViewAnimationUtils.createCircularReveal(revealView, centerX, centerY, startRadius, endRadius)
            anim.start()
            // Slide
            slideView.animation = BN.AnimObj(context, R.anim.bottom_up)
            slideView.visibility = View.VISIBLE
        } else {
            if (revealView.visibility == View.GONE) {
                revealView.visibility = View.VISIBLE
            }
            if (slideView.visibility == View.GONE) {
                slideView.visibility = View.VISIBLE
            }
            if (anchorView.visibility == View.GONE) {
                anchorView.visibility = View.VISIBLE
            }
        }
    }
}
