/*
 * Imitates the native ad: a load schedules one answer instead of a request, the texts are fixed
 * strings built from the placement id, and registration paints the icon and media as solid
 * placeholder boxes.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import stubs.StandIn;

/**
 * Stand-in for the Audience Network native ad base: a load answers once, later; the texts are
 * made from the placement id, and registering views paints the icon and media as solid boxes and
 * reports clicks on the given views.
 */
public abstract class NativeAdBase implements Ad {
    static final int COLOR = 0xFF1565C0;

    private final Context context;
    private final String placementId;
    private NativeAdListener adListener;
    private Runnable pending;
    private boolean loaded;
    private boolean destroyed;
    private List<View> clickableViews;

    protected NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        adListener = config.listener;
        loadAd();
    }

    public void loadAd() {
        pending = AudienceNetworkAds.answer(this, placementId, () -> adListener, () -> loaded = true);
    }

    void markLoaded() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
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
        loaded = false;
        StandIn.drop(pending);
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdvertiserName() {
        return "Audience Network " + placementId;
    }

    public String getAdBodyText() {
        return "A native ad from placement " + placementId;
    }

    public String getAdSocialContext() {
        return "Audience Network";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    Context getContext() {
        return context;
    }

    void register(ImageView icon, MediaView media, List<View> views) {
        // Clears the listeners from an earlier registration first, so only the latest views report
        // clicks.
        unregisterView();
        icon.setImageDrawable(new ColorDrawable(COLOR));
        if (media != null) {
            media.removeAllViews();
            media.addView(StandIn.placeholder(context, getAdvertiserName(), COLOR));
        }
        clickableViews = views;
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (adListener != null) adListener.onAdClicked(this);
            });
        }
    }

    public void unregisterView() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(null);
            }
            clickableViews = null;
        }
    }

    public static final class NativeLoadAdConfig {
        private final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
