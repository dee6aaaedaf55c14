/*
 * Receives a loaded native ad and shows it in a card view while the activity is still open. It
 * inflates big_nad, passes it with the ad and card to BN.populateUnifiedNativeAdViewBig, and then
 * makes it the card's only child.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R

/**
 * Native ad loading listener used by BN.lBADN.
 */
internal class BannerNativeAdLoadedListener(
    private val activity: Activity,
    private val cardView: CardView,
    private val context: Context
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd?) {
        // A null ad or a finishing activity skips all view work and goes to BN.tD instead.
        if (nativeAd != null && !activity.isFinishing) {
            cardView.visibility = View.VISIBLE
            val unifiedNativeAdView = activity.layoutInflater.inflate(R.layout.big_nad, null) as NativeAdView
            BN.populateUnifiedNativeAdViewBig(nativeAd, unifiedNativeAdView, cardView)
            // Clearing first keeps the card to a single ad view if this runs again.
            cardView.removeAllViews()
            cardView.addView(unifiedNativeAdView)
        } else {
            BN.tD(context, "nullll")
        }
    }
}
