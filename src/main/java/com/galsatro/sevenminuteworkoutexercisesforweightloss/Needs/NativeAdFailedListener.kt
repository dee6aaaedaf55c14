package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import com.google.android.gms.ads.AdListener

/**
 * Native ad failure listener used by NativeAdLoaderRunnable.
 */
internal class NativeAdFailedListener : AdListener() {
    /**
     * Logs the numeric error code as text under a fixed message.
     */
    fun onAdFailedToLoad(errorCode: Int) {
        BN.lD("" + errorCode, "Native fail....")
    }
}
