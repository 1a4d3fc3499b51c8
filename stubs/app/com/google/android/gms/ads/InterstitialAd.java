package com.google.android.gms.ads;

import android.content.Context;

import stubs.StandIn;

/**
 * Stand-in for the Google Mobile Ads (AdMob) interstitial: a load answers once, later; show()
 * reports opened, then closed.
 */
public class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;
    private Runnable pending;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        load();
    }

    protected void load() {
        loaded = false;
        pending = StandIn.post(adUnitId, MobileAds.noFill, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NO_FILL, new StandIn.Answer() {
                    @Override
                    public void loaded() {
                        pending = null;
                        loaded = true;
                        if (adListener != null) adListener.onAdLoaded();
                    }

                    @Override
                    public void failed(int code, String message) {
                        pending = null;
                        if (adListener != null) adListener.onAdFailedToLoad(code);
                    }
                });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return pending != null;
    }

    /**
     * Nothing is displayed here: this only reports opened, then closed on a later main-looper
     * turn, where the SDK shows a full-screen ad.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            StandIn.later(adListener::onAdClosed);
        }
    }
}
