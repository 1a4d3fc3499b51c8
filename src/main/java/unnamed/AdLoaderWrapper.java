/*
 * Drives native ad loading through an AdLoader.Builder with a timeout. Callers configure an
 * AdLoaderBuilder with listeners, options and a timeout, call build() for an AdLoaderWrapper, then
 * call one of its load methods, which the wrapper forwards to the builder. The builder registers
 * its own proxies with the SDK, so each loaded ad passes through finishLoaded and reaches the
 * caller's listener only if the request had not timed out. Failures pass through a
 * BuilderAdListener. One AdLoader is built on the first load and reused afterwards.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Thin facade whose methods delegate to the builder; its only constructor is private and is called
 * from AdLoaderBuilder.build() with that builder.
 */
public final class AdLoaderWrapper {
    private final AdLoaderBuilder builder;

    private AdLoaderWrapper(AdLoaderBuilder builder) {
        this.builder = builder;
    }

    public boolean isLoading() {
        return builder!=null && builder.isRequesting();
    }

    public boolean isTimedOut() {
        return builder!=null && builder.isTimedOut();
    }

    /**
     * Maps to isFinished() of the builder's timed request.
     */
    public boolean isLoaded() {
        return builder!=null && builder.isFinished();
    }

    public void loadAd(AdRequest request) {
        if(builder!=null) builder.loadAd(request);
        else AdLog.error("AdRequest, AdLoader.Builder must not be null");
    }

    /**
     * n is passed on unchanged; AdLoaderBuilder.loadAds decides between a batch load and a single
     * load.
     */
    public void loadAds(AdRequest request, int n) {
        if(builder!=null) builder.loadAds(request, n);
        else AdLog.error("AdRequest, AdLoader.Builder must not be null: "+n);
    }

    public void loadPublisherAd(PublisherAdRequest request) {
        if(builder!=null) builder.loadPublisherAd(request);
        else AdLog.error("PublisherAdRequest, AdLoader.Builder must not be null");
    }

    /**
     * Holds the SDK builder, the caller's listeners and the lazily built AdLoader; each setter
     * returns this so calls can chain before build().
     */
    public static class AdLoaderBuilder extends BaseAd<AdLoader.Builder> {
        private final AdLoader.Builder builder;
        private final String adUnitId;

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;

        private AdLoader adLoader;
        /**
         * True once buildAdLoader has built the loader; destroy() clears it so the next load
         * builds a fresh one.
         */
        private boolean loadStarted;

        public AdLoaderBuilder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
            builder = new AdLoader.Builder(context, adUnitId);
        }

        @Deprecated
        public AdLoader.Builder getBuilder() {
            return builder;
        }

        @Deprecated
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        @Deprecated
        protected void onTimeout() {
            super.onTimeout();
        }

        @Override
        @Deprecated
        public boolean isFinished() {
            return super.isFinished();
        }

        @Override
        @Deprecated
        public boolean isRequesting() {
            // Once a loader exists, its own isLoading() is the answer; before the first load, the
            // base class's request state is used.
            return (adLoader != null ? adLoader.isLoading() : super.isRequesting());
        }

        @Override
        @Deprecated
        public void destroy() {
            // Base cleanup runs first, then the cached loader and its flag are cleared.
            super.destroy();
            adLoader = null;
            loadStarted = false;
        }

        @Override
        @Deprecated
        protected final void setListener(AdListener listener) {
            super.setListener(listener);
        }

        public AdLoaderBuilder withTimeout(long timeout) {
            this.setTimeout(timeout);
            return this;
        }

        public AdLoaderBuilder setAdListener(AdListener listener) {
            // The caller's listener is stored in the base class while the SDK builder gets
            // adListenerProxy, so SDK failures reach the caller only through BuilderAdListener.
            super.setListener(listener);
            getBuilder().withAdListener(adListenerProxy);
            return this;
        }

        public AdLoaderBuilder setUnifiedListener(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.unifiedListener = listener;
            // The SDK receives the proxy, not the caller's listener, so each loaded ad is checked
            // against the timeout first.
            getBuilder().forUnifiedNativeAd(unifiedListenerProxy);
            return this;
        }

        @Deprecated
        public AdLoaderBuilder setContentListener(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            getBuilder().forContentAd(contentListenerProxy);
            return this;
        }

        @Deprecated
        public AdLoaderBuilder setAppInstallListener(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            getBuilder().forAppInstallAd(appInstallListenerProxy);
            return this;
        }

        private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListenerProxy = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(final UnifiedNativeAd ad) {
                // finishLoaded hands the ad to the timed request, which calls onResult with whether
                // the request had already timed out.
                finishLoaded(new TimedAdRequest.Callback<UnifiedNativeAd>(ad) {
                    @Override
                    protected void onResult(boolean timedOut) {
                        // A null caller listener or a timed-out request drops the ad silently.
                        if(unifiedListener != null && !timedOut)
                            unifiedListener.onUnifiedNativeAdLoaded(value);
                    }
                });

            }
        };

        private final NativeContentAd.OnContentAdLoadedListener contentListenerProxy = new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(final NativeContentAd ad) {
                finishLoaded(new TimedAdRequest.Callback<NativeContentAd>(ad) {
                    @Override
                    protected void onResult(boolean timedOut) {
                        if(contentListener != null && !timedOut)
                            contentListener.onContentAdLoaded(value);
                    }
                });
            }
        };

        private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListenerProxy = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(final NativeAppInstallAd ad) {
                finishLoaded(new TimedAdRequest.Callback<NativeAppInstallAd>(ad) {
                    @Override
                    protected void onResult(boolean timedOut) {
                        if(appInstallListener !=null && !timedOut)
                            appInstallListener.onAppInstallAdLoaded(value);
                    }
                });
            }
        };

        /**
         * Created during field initialization with this builder as its outer instance; it handles
         * failures, while loaded ads arrive through the format-specific proxies above.
         */
        final AdListener adListenerProxy = new BuilderAdListener(this);

        // The AdLoader is built once and reused until destroy() resets it
        private AdLoader buildAdLoader() {
            if(!loadStarted){
                loadStarted = true;
                adLoader = getBuilder().build();
            }
            return adLoader;
        }

        public AdLoaderBuilder setNativeAdOptions(NativeAdOptions options) {
            getBuilder().withNativeAdOptions(options);
            return this;
        }

        public AdLoaderWrapper build() {
            return new AdLoaderWrapper(this);
        }

        public void loadAd(AdRequest request) {
            // An empty or null unit ID fails at once with INVALID_ID and starts no request.
            if (TextUtils.isEmpty(getAdUnitId())) {
                reportEmptyUnitId();
                adListenerProxy.onAdFailedToLoad(AdErrors.INVALID_ID);
            } else {
                adLoader = buildAdLoader();
                if (adLoader != null) {
                    adLoader.loadAd(request);
                    // startRequest runs only after loadAd returns, so a load call that throws
                    // never starts the timed request.
                    startRequest();
                } else {
                    // A null loader fails with code 0 through the same proxy.
                    adListenerProxy.onAdFailedToLoad(0);
                }
            }
        }

        public void loadAds(AdRequest request, int n) {
            if (TextUtils.isEmpty(getAdUnitId())) {
                reportEmptyUnitId();
                adListenerProxy.onAdFailedToLoad(AdErrors.INVALID_ID);
            } else {
                adLoader = buildAdLoader();
                if (adLoader != null) {
                    // Counts from 1 to 5 use loadAds, any other count loads a single ad
                    if (n > 0 && n < 6) {
                        adLoader.loadAds(request, n);
                    } else {
                        // For example, n = 3 loads three ads at once, while n = 0 or n = 6 loads
                        // one.
                        adLoader.loadAd(request);
                    }
                    startRequest();
                } else {
                    adListenerProxy.onAdFailedToLoad(0);
                }
            }
        }

        public void loadPublisherAd(PublisherAdRequest request) {
            if (TextUtils.isEmpty(getAdUnitId())) {
                reportEmptyUnitId();
                adListenerProxy.onAdFailedToLoad(AdErrors.INVALID_ID);
            } else {
                adLoader = buildAdLoader();
                if (adLoader != null) {
                    // The PublisherAdRequest goes to the same cached AdLoader that plain
                    // AdRequests use.
                    adLoader.loadAd(request);
                    startRequest();
                } else {
                    adListenerProxy.onAdFailedToLoad(0);
                }
            }
        }
    }
}
