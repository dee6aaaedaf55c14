package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Native ad failure listener used by BN.lBADN.
 */
internal class BannerAdFailedListener : AdListener() {
    /**
     * Logs the numeric error code as text under a fixed message.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        BN.lD("" + error.code, "Native fail....")
    }
}
