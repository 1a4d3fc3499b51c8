package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK's content native ad. */
public class NativeContentAd extends NativeAd {
    public NativeContentAd(String unitId) {
        super(unitId, "content");
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
