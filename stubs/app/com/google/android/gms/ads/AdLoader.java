package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import stubs.StandIn;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad loader: a load answers once, later, with
 * the asked number of ads in the first format a listener was given for (unified, content, then
 * app install), or with one failure.
 */
public class AdLoader {
    private final Builder builder;
    private Runnable pending;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return pending != null;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    public void loadAd(PublisherAdRequest request) {
        loadAds(null, 1);
    }

    /**
     * Every asked ad is made locally with no network request, while the SDK may return fewer than
     * asked.
     */
    public void loadAds(AdRequest request, final int count) {
        pending = StandIn.post(builder.adUnitId, MobileAds.noFill, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NO_FILL, new StandIn.Answer() {
                    @Override
                    public void loaded() {
                        for (int i = 0; i < count; i++) {
                            // Loading until the last ad is handed over.
                            if (i == count - 1) pending = null;
                            // Every ad here takes the first format with a listener, in this order,
                            // while the SDK can return any format the builder asked for.
                            if (builder.unifiedListener != null) {
                                builder.unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.adUnitId));
                            } else if (builder.contentListener != null) {
                                builder.contentListener.onContentAdLoaded(new NativeContentAd(builder.adUnitId));
                            } else if (builder.appInstallListener != null) {
                                builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(builder.adUnitId));
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message) {
                        pending = null;
                        if (builder.adListener != null) builder.adListener.onAdFailedToLoad(code);
                    }
                });
    }

    public static class Builder {
        private final String adUnitId;
        private AdListener adListener;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Options are dropped here, unlike the SDK, which applies them to the loaded ads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
