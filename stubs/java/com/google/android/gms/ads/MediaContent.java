// Stand-in for Google Mobile Ads MediaContent: a native ad's media, with its video controller.
package com.google.android.gms.ads;

public abstract class MediaContent {
    public abstract VideoController getVideoController();
}
