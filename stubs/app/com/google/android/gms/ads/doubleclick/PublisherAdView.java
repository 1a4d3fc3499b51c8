package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

/** Stand-in for the Google Mobile Ads (DoubleClick for Publishers) banner view. */
public class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context, "DFP", 0xFFEF6C00);
    }

    /**
     * The sizes here only label the box and don't size it.
     */
    public void setAdSizes(AdSize... adSizes) {
        sizeLabel = TextUtils.join(",", adSizes);
    }

    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
