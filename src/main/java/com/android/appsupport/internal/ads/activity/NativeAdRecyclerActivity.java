/*
 * Loads batches of native ads from AdMob (ADM) or Audience Network (FAN) into one shared list,
 * then hands them out one at a time. loadAd picks a network from the container's priority list and
 * starts a network-specific loader. Every loader reports back through the single RetryCallback. On
 * failure, RetryCallback calls loadAd again for the next priority position until maxRetry attempts
 * are used. On success it resets the counters and the read cursor. nextNativeAd then cycles
 * through whatever loadedAds holds, in turn.
 */
package com.android.appsupport.internal.ads.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdsInit;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdModes;
import unnamed.AdContainer;
import unnamed.AdErrors;
import unnamed.AdLoaderWrapper;
import unnamed.AdLog;
import unnamed.AdPolicy;
import unnamed.AdRequestFactory;
import unnamed.AdSdkUtils;

public class NativeAdRecyclerActivity extends FlexAdActivity {

    /**
     * Result of one whole loadAd cycle: onLoaded after any network succeeds, onFailed with the
     * last message once every retry is used up.
     */
    public interface Callback {
        void onLoaded();
        void onFailed(String message);
    }

    // Retries the next network in the priority list until maxRetry attempts are used up.
    private class RetryCallback implements Callback {
        /**
         * Arguments of the current loadAd cycle, stored so that onFailed can repeat the call with
         * the same values.
         */
        private AdContainer display;
        private AdNetwork adNetwork;
        private Callback callback;

        @Override
        public void onFailed(String message) {
            if (retryCount < maxRetry) {
                // retryCount was already incremented by loadAd, so this call asks the container
                // for the next priority position. When notifyFailed is called synchronously from
                // loadAd, this recursion happens inside that same call.
                loadAd(display, adCount, adNetwork, callback);
            } else {
                // Reset so the next cycle starts at the first priority position again.
                retryCount = 0;
                if (callback != null) {
                    callback.onFailed(message);
                }
            }
        }

        @Override
        public void onLoaded() {
            // A fresh batch may have changed the list, so reading restarts at the front.
            adIndex = 0;
            retryCount = 0;
            if (callback != null) {
                callback.onLoaded();
            }
        }
    }

    /**
     * Holds FAN NativeAd and AdMob native ad objects together, in arrival order, so elements are
     * typed as Object; it is never cleared here.
     */
    private List<Object> loadedAds = new ArrayList<>();
    /**
     * Kept so a second FAN request can reuse an already loaded manager, and so the listener can
     * tell if the activity was destroyed.
     */
    private NativeAdsManager fanAdsManager;
    /**
     * Same role for AdMob; its loading and loaded state decides whether a new ADM request is
     * started, skipped or reported at once.
     */
    private AdLoaderWrapper adLoader;
    private RetryCallback retryCallback = new RetryCallback();

    /**
     * Read cursor of nextNativeAd; it only grows and is reduced modulo the list size when read.
     */
    private int adIndex;
    /**
     * Number of ads to take from a loaded FAN batch; set from maxRequest on every loadAd call,
     * retries included.
     */
    private int adCount;
    /**
     * Doubles as the count of attempts used in this cycle and the priority position to ask for
     * next.
     */
    private int retryCount;
    /**
     * Fixed on the first loadAd call and never reset, so later cycles keep the first container's
     * value.
     */
    private int maxRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Released first, while the list still holds every ad. Nulling the two loaders afterwards
        // makes the AdMob listeners skip their callbacks if they fire after destruction.
        AdSdkUtils.destroyAll(loadedAds);
        if (fanAdsManager != null) {
            fanAdsManager = null;
        }

        if (adLoader != null) {
            adLoader = null;
        }

        super.onDestroy();
    }

    public final void loadAd(AdContainer display, int maxRequest, AdNetwork adEnum, Callback callback) {
        // Returns without calling the callback, so a caller waiting on it gets no answer in this
        // case.
        if (AdPolicy.isAdUnavailable(this)) {
            return;
        }

        adCount = maxRequest;
        if (display != null) {
            // A value of zero or below means "not yet set", so the container's priority value is
            // used. The next line forces at least one attempt.
            maxRetry = maxRetry <= 0 ? display.getPriority(false) : maxRetry;
            maxRetry = maxRetry > 0 ? maxRetry : 1;
            AdNetwork nextNetwork = display.getAdAt(retryCount, false);
            // These failures go straight to the caller's callback, not through RetryCallback, so
            // they end the cycle without a retry.
            if (nextNetwork == null || AdNetwork.NONE == nextNetwork
                    || AdNetwork.DEFAULT == nextNetwork) {
                notifyFailed(callback, "adEnum must be not null or not none or not default");
                return;
            }

            if (maxRequest < 1) {
                notifyFailed(callback, "maxRequest must be greater than 0 and less than 6");
                return;
            }

            // adEnum names a network to skip. When it matches, the attempt is spent and reported
            // through RetryCallback, which moves to the next position. For example, with maxRetry
            // 2 and ADM first: ADM is skipped (retryCount 1), then position 1 is tried.
            if (adEnum == nextNetwork) {
                retryCallback.display = display;
                retryCallback.adNetwork = adEnum;
                retryCallback.callback = callback;
                retryCount++;
                notifyFailed(retryCallback, nextNetwork.name() + ": ad ignore");
                return;
            } else {
                retryCallback.display = display;
                retryCallback.adNetwork = adEnum;
                retryCallback.callback = callback;
                // Incremented before loading starts, so an asynchronous failure already retries
                // the following position.
                retryCount++;

                AdLog.debug(NativeAdRecyclerActivity.class.getSimpleName()
                        + ", Ad is loading [net: " + nextNetwork.name()
                        + ", type: NativeAdRecycler]");
            }

            switch (nextNetwork) {
                case ADM:
                    if (AdPolicy.isNativeMode(AdModes.NativeAdMode.OFF)) {
                        notifyFailed(retryCallback, nextNetwork.name() + ": NativeMode is off or not support");
                        return;
                    }

                    if (AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED)) {
                        // The AdMob ad format is chosen from the global native mode: unified, or
                        // otherwise app-install plus content ads.
                        loadAdmUnifiedAd(maxRequest, retryCallback);
                    } else {
                        loadAdmAppInstallAd(maxRequest, retryCallback);
                    }
                    break;
                case FAN:
                    loadFanAds(maxRequest, retryCallback);
                    break;
                // Any other network in the priority list counts as a failed attempt, so the cycle
                // moves on.
                default:
                    notifyFailed(retryCallback, nextNetwork.name() + ": not support");
                    break;
            }
        } else {
            notifyFailed(callback, "baseAdDisplay must be not null");
        }
    }

    private void loadFanAds(int maxRequest, final Callback callback) {
        if (TextUtils.isEmpty(AdConfig.fbNativeAdId)) {
            notifyFailed(callback, "FAN (NativeAdsManager): The Context or Placement Id must not be null");
            return;
        }

        if (!AdsInit.hasValidId(AdConfig.fbNativeAdId)) {
            notifyFailed(callback, "FAN (NativeAdsManager): Placement Id is not used");
            return;
        }

        // Upper limit of 5 is checked here, in each loader; loadAd itself only rejects values
        // below 1.
        if (maxRequest < 1 || maxRequest > 5) {
            notifyFailed(callback, "FAN (NativeAdsManager): maxRequest must be greater than 0 and less than 6");
            return;
        }

        // A manager that is already loaded is reported as a success without adding anything to
        // loadedAds again.
        if (fanAdsManager != null && fanAdsManager.isLoaded()) {
            AdLog.debug("Ad is loading or loaded [net: FAN, type: NativeAdsManager]");
            notifySuccess(callback, "NativeAdsManager");
            return;
        }

        try {
            fanAdsManager = new NativeAdsManager(this, AdConfig.fbNativeAdId, maxRequest);
            // Auto refresh is turned off so the manager only loads when loadAds is called here.
            fanAdsManager.disableAutoRefresh();
            fanAdsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {
                    if (fanAdsManager != null && fanAdsManager.isLoaded()) {
                        // Takes up to adCount ads and skips nulls. Success is reported even if no
                        // ad was added, or if the manager was cleared by onDestroy.
                        for (int i = 0; i < adCount; i++) {
                            NativeAd nativeAd = fanAdsManager.nextNativeAd();
                            if (nativeAd != null) {
                                loadedAds.add(nativeAd);
                            }
                        }
                    }
                    notifySuccess(callback, "NativeAdsManager");
                }

                @Override
                public void onAdError(AdError adError) {
                    notifyFailed(callback, adError != null ? "FAN (NativeAdsManager): " + adError.getErrorMessage()
                            : "FAN (NativeAdsManager): null message");
                }
            });
            fanAdsManager.loadAds();
        } catch (Throwable e) {
            notifyFailed(callback, "FAN (NativeAdsManager): " + e.getMessage());
        }
    }

    private void loadAdmUnifiedAd(int maxRequest, final Callback callback) {
        if (TextUtils.isEmpty(AdConfig.admNativeUnitId)) {
            notifyFailed(callback, "ADM (forUnifiedNativeAd): The Context or ViewGroup or Ad Unit Id must not be null");
            return;
        }

        if (!AdsInit.hasValidId(AdConfig.admNativeUnitId)) {
            notifyFailed(callback, "ADM (forUnifiedNativeAd): UnitId is not used");
            return;
        }

        if (maxRequest < 1 || maxRequest > 5) {
            notifyFailed(callback, "ADM (forUnifiedNativeAd): maxRequest must be greater than 0 and less than 6");
            return;
        }

        // A request already in flight returns with no callback, because its own listeners will
        // report. A finished loader reports success at once.
        if (adLoader != null && (adLoader.isLoaded() || adLoader.isLoading())) {
            AdLog.debug("Ad is loading or loaded [net: ADM, type: forUnifiedNativeAd]");
            if (!adLoader.isLoading()) notifySuccess(callback, "forUnifiedNativeAd");
            return;
        }

        try {
            adLoader = new AdLoaderWrapper
                    .AdLoaderBuilder(this, AdConfig.admNativeUnitId)
                    .setUnifiedListener(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                            // Each ad of the batch arrives separately. Success is reported only
                            // when the loader says it is no longer loading, so one batch gives one
                            // onLoaded.
                            loadedAds.add(nativeAd);
                            if (adLoader != null && !adLoader.isLoading()){
                                notifySuccess(callback, "forUnifiedNativeAd");
                            }
                        }
                    })
                    .withTimeout(AdConfig.adTimeout)
                    .setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failure during an ongoing batch is ignored; it only counts once
                            // the loader has stopped loading.
                            if (adLoader != null && !adLoader.isLoading()) {
                                notifyFailed(callback, "ADM (forUnifiedNativeAd): "
                                        + AdErrors.getErrorMessage(errorCode));
                            }
                        }
                    }).build();
            // The whole batch of maxRequest ads is requested in one call.
            adLoader.loadAds(AdRequestFactory
                    .createAdRequest(this), maxRequest);
        } catch (Throwable e) {
            notifyFailed(callback, "ADM (forUnifiedNativeAd): " + e.getMessage());
        }
    }

    private void loadAdmAppInstallAd(int maxRequest, final Callback callback) {
        if (TextUtils.isEmpty(AdConfig.admNativeUnitId)) {
            notifyFailed(callback, "ADM (forAppInstallAd|forContentAd): The Context or ViewGroup or Ad Unit Id must not be null");
            return;
        }

        if (!AdsInit.hasValidId(AdConfig.admNativeUnitId)) {
            notifyFailed(callback, "ADM (forAppInstallAd|forContentAd): UnitId is not used");
            return;
        }

        if (maxRequest < 1 || maxRequest > 5) {
            notifyFailed(callback, "ADM (forAppInstallAd|forContentAd): maxRequest must be greater than 0 and less than 6");
            return;
        }

        // Same reuse rule as the unified loader: in-flight requests stay silent, finished ones
        // report success.
        if (adLoader != null && (adLoader.isLoaded() || adLoader.isLoading())) {
            AdLog.debug("Ad is loading or loaded [net: ADM, type: forAppInstallAd|forContentAd]");
            if (!adLoader.isLoading()) notifySuccess(callback, "forAppInstallAd|forContentAd");
            return;
        }

        try {
            adLoader = new AdLoaderWrapper
                    .AdLoaderBuilder(this, AdConfig.admNativeUnitId)
                    .setAppInstallListener(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            // App-install and content ads share loadedAds, and both listeners use
                            // the same "no longer loading" test before reporting success.
                            loadedAds.add(appInstallAd);
                            if (adLoader != null && !adLoader.isLoading()) {
                                notifySuccess(callback, "forAppInstallAd");
                            }
                        }
                    })
                    .setContentListener(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                            loadedAds.add(nativeContentAd);
                            if (adLoader != null && !adLoader.isLoading()) {
                                notifySuccess(callback, "forContentAd");
                            }
                        }
                    })
                    .withTimeout(AdConfig.adTimeout)
                    .setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Unlike the unified loader, a timed-out loader also reports failure
                            // even while it still counts as loading.
                            if (adLoader != null && (!adLoader.isLoading() || adLoader.isTimedOut())) {
                                notifyFailed(callback, "ADM (forAppInstallAd|forContentAd): "
                                        + AdErrors.getErrorMessage(errorCode));
                            }
                        }
                    }).build();
            adLoader.loadAds(AdRequestFactory
                    .createAdRequest(this), maxRequest);
        } catch (Throwable e) {
            notifyFailed(callback, "ADM (forAppInstallAd|forContentAd): " + e.getMessage());
        }
    }

    /** The next loaded ad, in turn, starting over after the last; null when none is loaded. */
    public Object nextNativeAd() {
        if (loadedAds.isEmpty()) {
            return null;
        }
        // Example: with 3 ads and adIndex 4, 4 % 3 = 1 returns the second ad and leaves adIndex at
        // 2.
        adIndex = adIndex % loadedAds.size();
        return loadedAds.get(adIndex++);
    }

    /**
     * Logs before calling back, so the message is recorded even when the callback is null. With
     * RetryCallback, the call can start the next attempt.
     */
    private void notifyFailed(Callback callback, String message) {
        AdLog.error(NativeAdRecyclerActivity.class.getSimpleName()
                + ", Ad Failed: " + message);
        if (callback != null) {
            callback.onFailed(message);
        }
    }

    private void notifySuccess(Callback callback, String message) {
        AdLog.debug(NativeAdRecyclerActivity.class.getSimpleName()
                + ", Ad loaded: " + message);
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
