package com.google.android.gms.ads.formats;

/** Stand-in for the Google Mobile Ads SDK's app-install native ad. */
public class NativeAppInstallAd extends NativeAd {
    public NativeAppInstallAd(String unitId) {
        super(unitId, "app install");
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
