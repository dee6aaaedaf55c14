package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import com.google.android.gms.ads.VideoController

/**
 * Video lifecycle callback.
 */
class VideoEndCallback : VideoController.VideoLifecycleCallbacks() {
    /**
     * Only calls the superclass, so the end of a video is handled exactly as in the base
     * VideoLifecycleCallbacks.
     */
    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
