// Stand-in for Google Mobile Ads AdListener: ad events, ignored unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
