package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad view. The app fills the asset views itself;
 * the real view tracks them for clicks and impressions, which the stand-in doesn't, so the
 * setters only accept them.
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
    }

    /**
     * Ignores the ad; the real view registers it.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
