package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK's unified native ad. */
public class UnifiedNativeAd extends NativeAd {
    public UnifiedNativeAd(String unitId) {
        super(unitId, "native");
    }

    /**
     * A fixed name here, where the SDK gives the ad's own advertiser.
     */
    public String getAdvertiser() {
        return "AdMob";
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
