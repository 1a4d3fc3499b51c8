/*
 * Imitates the interstitial: the context and cache flags are ignored, a load schedules one answer
 * instead of a request, and show() reports displayed at once and dismissed later without opening
 * any screen.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

import stubs.StandIn;

/**
 * Stand-in for the Audience Network interstitial: a load answers once, later; show() reports
 * displayed, then dismissed.
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private Runnable pending;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        adListener = config.listener;
        loadAd((EnumSet<CacheFlag>) null);
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        loaded = false;
        pending = AudienceNetworkAds.answer(this, placementId, () -> adListener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            StandIn.later(() -> adListener.onInterstitialDismissed(this));
        }
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        StandIn.drop(pending);
    }

    public static final class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
