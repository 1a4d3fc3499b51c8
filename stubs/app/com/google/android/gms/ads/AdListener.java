package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's ad listener (pre-v20 API): every callback is a no-op. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
