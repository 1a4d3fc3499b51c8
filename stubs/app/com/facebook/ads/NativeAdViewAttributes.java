package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import stubs.StandIn;

/** Stand-in for the Audience Network template attributes: the colours the templates draw with. */
public class NativeAdViewAttributes {
    int backgroundColor = NativeAdBase.COLOR;
    int titleTextColor = Color.WHITE;

    public NativeAdViewAttributes() {
    }

    public NativeAdViewAttributes(Context context) {
    }

    /**
     * Autoplay settings are ignored here, unlike the SDK's attributes, which pass them to the
     * template.
     */
    public NativeAdViewAttributes setAutoplay(boolean autoplay) {
        return this;
    }

    public NativeAdViewAttributes setAutoplayOnMobile(boolean autoplay) {
        return this;
    }

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    /**
     * Description and button colours are dropped here, while the SDK's template draws with them.
     */
    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonBorderColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        return this;
    }

    /** The template: a box in the background colour with the ad's texts in the title colour. */
    View render(NativeAdBase ad, String format) {
        TextView view = StandIn.placeholder(ad.getContext(),
                format + "\n" + ad.getAdvertiserName() + "\n" + ad.getAdCallToAction(), backgroundColor);
        view.setTextColor(titleTextColor);
        return view;
    }
}
