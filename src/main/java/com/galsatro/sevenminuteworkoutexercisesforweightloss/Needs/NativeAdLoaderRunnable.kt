/*
 * When run, builds an AdLoader for the ad unit in R.string.SNAD and stores it in a shared Ref that
 * the caller also holds. On load, it inflates b_n_ads2, fills it through
 * BN.populateUnifiedNativeAdView and makes it the layout's only child. Failures go to
 * NativeAdFailedListener.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.app.Activity
import android.content.Context
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.galsatro.sevenminuteworkoutexercisesforweightloss.R
import kotlin.jvm.internal.Ref

/**
 * Loads a native ad and inflates it into the given layout.
 */
internal class NativeAdLoaderRunnable(
    private val builderRef: Ref.ObjectRef<AdLoader.Builder>,
    private val context: Context,
    private val activity: Activity,
    private val layout: RelativeLayout
) : Runnable {
    override fun run() {
        builderRef.element = AdLoader.Builder(context, context.resources.getString(R.string.SNAD))
            .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
                override fun onNativeAdLoaded(nativeAd: NativeAd?) {
                    // A null ad is ignored, so the layout keeps its current content.
                    nativeAd?.let {
                        val unifiedNativeAdView = activity.layoutInflater.inflate(R.layout.b_n_ads2, null) as NativeAdView
                        BN.populateUnifiedNativeAdView(it, unifiedNativeAdView, layout)
                        layout.removeAllViews()
                        layout.addView(unifiedNativeAdView)
                    }
                }
            })
        // The builder is read back from the Ref, so the load uses the one just stored.
        builderRef.element?.withAdListener(NativeAdFailedListener())?.build()?.loadAd(AdRequest.Builder().build())
    }
}
