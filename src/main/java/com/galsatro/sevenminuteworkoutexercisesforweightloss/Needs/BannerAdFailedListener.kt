package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import com.google.android.gms.ads.AdListener

/**
 * Native ad failure listener used by BN.lBADN.
 */
internal class BannerAdFailedListener : AdListener() {
    /**
     * Logs the numeric error code as text under a fixed message.
     */
    fun onAdFailedToLoad(errorCode: Int) {
        BN.lD("" + errorCode, "Native fail....")
    }
}
