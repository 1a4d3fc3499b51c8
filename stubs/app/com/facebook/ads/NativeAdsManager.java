package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIn;

/**
 * Stand-in for the Audience Network native ads manager: loadAds answers once, later, with the
 * asked number of loaded native ads, which nextNativeAd hands out in turn.
 */
public class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private Listener listener;
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void disableAutoRefresh() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return !ads.isEmpty();
    }

    public NativeAd nextNativeAd() {
        return ads.isEmpty() ? null : ads.get(next++ % ads.size());
    }

    /**
     * Every asked ad is made locally here with no network request, and each load adds that many
     * more, while the SDK requests up to that number and may return fewer.
     */
    public void loadAds() {
        StandIn.post(placementId, AudienceNetworkAds.noFill, AdError.INTERNAL_ERROR_CODE,
                AdError.NO_FILL_ERROR_CODE, new StandIn.Answer() {
                    @Override
                    public void loaded() {
                        for (int i = 0; i < count; i++) {
                            NativeAd ad = new NativeAd(context, placementId);
                            ad.markLoaded();
                            ads.add(ad);
                        }
                        if (listener != null) listener.onAdsLoaded();
                    }

                    @Override
                    public void failed(int code, String message) {
                        if (listener != null) listener.onAdError(new AdError(code, message));
                    }
                });
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
