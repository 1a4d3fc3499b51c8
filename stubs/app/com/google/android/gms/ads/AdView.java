package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads (AdMob) banner view. */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context, "AdMob", 0xFF2E7D32);
    }

    public void setAdSize(AdSize adSize) {
        sizeLabel = String.valueOf(adSize);
    }

    public void loadAd(AdRequest request) {
        load();
    }
}
