/*
 * Imitates the banner view: loadAd schedules one answer instead of a network request, and on
 * success fills the view with a labelled placeholder box; destroy drops a pending answer.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.StandIn;

/**
 * Stand-in for the Audience Network banner view: a load answers once, later, and a loaded banner
 * shows as a box naming the network and its height.
 */
public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private Runnable pending;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        adListener = config.listener;
        loadAd();
    }

    public void loadAd() {
        pending = AudienceNetworkAds.answer(this, placementId, () -> adListener, () -> {
            removeAllViews();
            addView(StandIn.placeholder(getContext(), "Audience Network banner " + adSize.getHeight() + "dp", 0xFF1565C0));
        });
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        destroyed = true;
        StandIn.drop(pending);
        removeAllViews();
    }

    public static final class AdViewLoadConfig {
        private final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
