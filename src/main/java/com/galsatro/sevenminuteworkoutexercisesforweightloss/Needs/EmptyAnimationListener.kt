package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.view.animation.Animation

/**
 * Implements all three animation callbacks as no-ops, so an animation can carry a listener that
 * reacts to nothing.
 */
internal class EmptyAnimationListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // Not used
    }

    override fun onAnimationEnd(animation: Animation) {
        // Not used
    }

    override fun onAnimationRepeat(animation: Animation) {
        // Not used
    }
}
