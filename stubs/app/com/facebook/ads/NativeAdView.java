package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Audience Network native template. */
public class NativeAdView {
    public enum Type {
        HEIGHT_300, HEIGHT_400
    }

    /**
     * Returns a plain text box, not the SDK's rendered template.
     */
    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        return (attributes != null ? attributes : new NativeAdViewAttributes()).render(nativeAd, "Audience Network native");
    }
}
