package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the Audience Network ad-choices view: a small "AdChoices" label. */
public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
    }

    public void setIconColor(int color) {
        setTextColor(color);
    }
}
