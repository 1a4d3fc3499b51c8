package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Audience Network native banner template. */
public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50, HEIGHT_100, HEIGHT_120
    }

    /**
     * The type only names the box here and sets no height.
     */
    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type, NativeAdViewAttributes attributes) {
        return (attributes != null ? attributes : new NativeAdViewAttributes())
                .render(nativeBannerAd, "Audience Network native banner " + type);
    }
}
