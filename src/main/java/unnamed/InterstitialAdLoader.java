/*
 * Loads and shows interstitials from three networks, FAN, ADM and DFP, keeping one ad object per
 * network and forwarding each network's events to a shared listener under the matching AdNetwork
 * tag. onLoadStart picks FAN or ADM as the first network from the interstitial policy. A load
 * failure is posted to the handler: while isLoaded is false it tries the other of the two, later
 * failures go to DFP, whose own failure is only reported. Showing tries FAN, then ADM, then DFP,
 * and starts a new load when nothing was shown; closing an ad reloads that same network while the
 * loader is enabled.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdsInit;

import java.util.List;

public class InterstitialAdLoader extends AbstractInterstitial {

    /**
     * Relays ADM events; a click is reported through onAdLeftApplication.
     */
    private AdListener admobListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            listener.onAdLoaded(AdNetwork.ADM);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // The first failure seen while isLoaded is false sets isLoaded and tries FAN without
            // fallback; once isLoaded is set, a failure moves on to DFP instead.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    if (!isLoaded) {
                        isLoaded = true;
                        loadFacebook(false);
                    } else {
                        loadDfp(false);
                    }
                }
            });
        }

        @Override
        public void onAdClosed() {
            listener.onAdClosed(AdNetwork.ADM);
            // Queues the next ADM ad as soon as one closes so a later show has one ready; skipped
            // while the loader is disabled.
            if (enabled) {
                requestAdmob();
            }
        }

        @Override
        public void onAdLeftApplication() {
            listener.onAdClicked(AdNetwork.ADM);
        }

        @Override
        public void onAdOpened() {
            listener.onAdOpened(AdNetwork.ADM);
        }
    };

    private InterstitialAdListener facebookListener = new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // Mirror of the ADM failure path: the first failure tries ADM without fallback, later
            // ones go to DFP.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    if (!isLoaded) {
                        isLoaded = true;
                        loadAdmob(false);
                    } else {
                        loadDfp(false);
                    }
                }
            });
        }

        @Override
        public void onAdLoaded(Ad ad) {
            listener.onAdLoaded(AdNetwork.FAN);
        }

        @Override
        public void onAdClicked(Ad ad) {
            listener.onAdClicked(AdNetwork.FAN);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            listener.onAdOpened(AdNetwork.FAN);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            listener.onAdClosed(AdNetwork.FAN);
            if (enabled) {
                requestFacebook();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    /**
     * DFP is the end of the fallback chain, so its load failures go straight to the listener with
     * the error code turned into a message by AdErrors.
     */
    private AdListener dfpListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            listener.onAdLoaded(AdNetwork.DFP);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            listener.onAdFailed(AdNetwork.DFP, AdErrors.getErrorMessage(i));
        }

        @Override
        public void onAdClosed() {
            listener.onAdClosed(AdNetwork.DFP);
            if (enabled) {
                requestDfp();
            }
        }

        @Override
        public void onAdOpened() {
            listener.onAdOpened(AdNetwork.DFP);
        }

        @Override
        public void onAdLeftApplication() {
            listener.onAdClicked(AdNetwork.DFP);
        }
    };

    InterstitialAdLoader(Context context) {
        super(context);
    }

    @Override
    protected void onLoadStart() {
        // Only one load runs at a time; a call while isLoading is true only logs.
        if (!isLoading) {
            // The first attempt is made with fallback, so an unconfigured, unusable or throwing
            // first network hands over to the other one.
            if (AdPolicy.isInterstitialMode(AdModes.AdProvider.FAN)) {
                loadFacebook(true);
            } else {
                loadAdmob(true);
            }
        } else {
            AdLog.debug(InterstitialAdLoader.class.getSimpleName() + ": Wait a moment because an interstitials is loading.");
        }
    }

    @Override
    protected boolean tryShowAd(AdCallback callback) {
        boolean showed = false;
        try {
            // An ad is shown only when its object exists and reports isFinished(); the first match
            // in the order FAN, ADM, DFP wins.
            if (fanInterstitial != null && fanInterstitial.isFinished()) {
                fanInterstitial.show();
                showed = true;
            } else if (admobInterstitial != null && admobInterstitial.isFinished()) {
                admobInterstitial.show();
                showed = true;
            } else if (dfpInterstitial != null && dfpInterstitial.isFinished()) {
                dfpInterstitial.show();
                showed = true;
            } else if (callback != null) {
                // Nothing ready: the callback is finished at once so the caller is not left
                // waiting; a throw during show does the same.
                callback.onFinished();
            }
        } catch (Throwable ex) {
            if (callback != null) {
                callback.onFinished();
            }
        }
        // After a failed show, a load is started so a later call may succeed, unless one is
        // already running.
        if (!showed && !isLoading) {
            onLoadStart();
        }
        return showed;
    }

    @Override
    protected boolean tryShowAdWithCandidates(AdCallback callback, List<AdNetwork> candidates) {
        boolean showed = false;
        try {
            // Same order as tryShowAd, but a network is used only when
            // ListFilter.notContained(candidates, network) returns true.
            if (fanInterstitial != null && fanInterstitial.isFinished() && ListFilter.notContained(candidates, AdNetwork.FAN)) {
                fanInterstitial.show();
                showed = true;
            } else if (admobInterstitial != null && admobInterstitial.isFinished() && ListFilter.notContained(candidates, AdNetwork.ADM)) {
                admobInterstitial.show();
                showed = true;
            } else if (dfpInterstitial != null && dfpInterstitial.isFinished() && ListFilter.notContained(candidates, AdNetwork.DFP)) {
                dfpInterstitial.show();
                showed = true;
            } else if (callback != null) {
                callback.onFinished();
            }
        } catch (Throwable ex) {
            if (callback != null) {
                callback.onFinished();
            }
        }
        if (!showed && !isLoading) {
            onLoadStart();
        }
        return showed;
    }

    /**
     * withFallback is true only on the first attempt and every fallback call passes false, so FAN
     * and ADM hand over to each other at most once and cannot loop; without fallback a problem is
     * reported to the listener.
     */
    private void loadAdmob(boolean withFallback) {
        // An invalid ADM unit id means no ad object is built and no request is made.
        if (!AdsInit.hasValidId(AdConfig.admobInterstitialId)) {
            if (withFallback) {
                loadFacebook(false);
            } else {
                listener.onAdFailed(AdNetwork.ADM, "Ad unit id is not configured");
            }
            return;
        }
        try {
            // The ad object is built once and reused for later loads.
            if (admobInterstitial == null) {
                admobInterstitial = new InterstitialAdWrapper(getContext());
                admobInterstitial.setInterstitialAdUnitId(AdConfig.admobInterstitialId);
                admobInterstitial.setListener(admobListener);
            }
            // canShow(ADM) being false is treated like a failure and follows the same fallback
            // rule.
            if (!canShow(AdNetwork.ADM)) {
                if (withFallback) {
                    loadFacebook(false);
                } else {
                    listener.onAdFailed(AdNetwork.ADM, "finished lifecycle fanInterstitial");
                }
            } else if ((admobInterstitial.isRequesting() || admobInterstitial.isFinished()) && !isExpired()) {
                // Reached when a request is pending or an ad is loaded and isExpired() is false:
                // the existing ad is kept and only its state is logged.
                logLoadState(AdNetwork.ADM);
            } else {
                requestAdmob();
            }
        } catch (Throwable ex) {
            if (withFallback) {
                loadFacebook(false);
            } else {
                listener.onAdFailed(AdNetwork.ADM, ex.getMessage());
            }
        }
    }

    private void requestAdmob() {
        if (admobInterstitial != null) {
            try {
                // isLoading is set before loadAd so onLoadStart will not start a second chain; the
                // posted ADM and FAN failure handlers reset it.
                isLoading = true;
                admobInterstitial.setTimeout(AdConfig.adTimeout);
                admobInterstitial.loadAd(AdRequestFactory.createAdRequest(getContext()));
                logLoadState(AdNetwork.ADM);
            } catch (Throwable ex) {
                listener.onAdFailed(AdNetwork.ADM, ex.getMessage());
            }
        } else {
            listener.onAdFailed(AdNetwork.ADM, "Interstitial must be not null");
        }
    }

    private void loadFacebook(boolean withFallback) {
        if (!AdsInit.hasValidId(AdConfig.fanInterstitialPlacementId)) {
            if (withFallback) {
                loadAdmob(false);
            } else {
                listener.onAdFailed(AdNetwork.FAN, "Ad placement is not configured");
            }
            return;
        }
        try {
            if (fanInterstitial == null) {
                fanInterstitial = new FacebookInterstitialAd(getContext(), AdConfig.fanInterstitialPlacementId);
                fanInterstitial.setInterstitialAdListener(facebookListener);
            }
            boolean available = true;
            // The ad counts as available for a new request unless isAdInvalidated() is false while a
            // request is pending or finished. A finished but expired ad is reloaded.
            if (!fanInterstitial.isAdInvalidated()) {
                if (fanInterstitial.isRequesting() || fanInterstitial.isFinished()) {
                    available = false;
                }
            }
            // A request still in flight (requesting but not finished) is never restarted here,
            // since !isFinished() keeps available false unless the ad was invalidated.
            if (!(available || !fanInterstitial.isFinished() || !isExpired())) {
                available = true;
            }
            if (!canShow(AdNetwork.FAN)) {
                if (withFallback) {
                    loadAdmob(false);
                } else {
                    listener.onAdFailed(AdNetwork.FAN, "finished lifecycle fanInterstitial");
                }
            } else if (available) {
                requestFacebook();
            } else {
                logLoadState(AdNetwork.FAN);
            }
        } catch (Throwable ex) {
            if (withFallback) {
                loadAdmob(false);
            } else {
                listener.onAdFailed(AdNetwork.FAN, ex.getMessage());
            }
        }

    }

    private void requestFacebook() {
        if (fanInterstitial != null) {
            try {
                isLoading = true;
                fanInterstitial.setTimeout(AdConfig.adTimeout);
                fanInterstitial.loadAd(CacheFlag.ALL);
                logLoadState(AdNetwork.FAN);
            } catch (Throwable ex) {
                listener.onAdFailed(AdNetwork.FAN, ex.getMessage());
            }
        } else {
            listener.onAdFailed(AdNetwork.FAN, "Interstitial must be not null");
        }
    }

    /**
     * Reached from the ADM and FAN failure handlers with fallback false; with fallback it would
     * hand over to FAN.
     */
    private void loadDfp(boolean withFallback) {
        if (!AdsInit.hasValidId(AdConfig.dfpInterstitialUnitId)) {
            if (withFallback) {
                loadFacebook(false);
            } else {
                listener.onAdFailed(AdNetwork.DFP, "Ad unit id is not configured");
            }
            return;
        }
        try {
            if (dfpInterstitial == null) {
                dfpInterstitial = new PublisherInterstitialAdWrapper(getContext());
                dfpInterstitial.setAdUnitId(AdConfig.dfpInterstitialUnitId);
                dfpInterstitial.setListener(dfpListener);
            }
            if (!canShow(AdNetwork.DFP)) {
                if (withFallback) {
                    loadFacebook(false);
                } else {
                    listener.onAdFailed(AdNetwork.DFP, "finished lifecycle fanInterstitial");
                }
            } else if ((dfpInterstitial.isRequesting() || dfpInterstitial.isFinished()) && !isExpired()) {
                logLoadState(AdNetwork.DFP);
            } else {
                requestDfp();
            }
        } catch (Throwable ex) {
            if (withFallback) {
                loadFacebook(false);
            } else {
                listener.onAdFailed(AdNetwork.DFP, ex.getMessage());
            }
        }
    }

    private void requestDfp() {
        if (dfpInterstitial != null) {
            try {
                isLoading = true;
                // Each request applies AdConfig.adTimeout before loading, and the publisher
                // request carries the personalization choice from AdRequestFactory.
                dfpInterstitial.setTimeout(AdConfig.adTimeout);
                dfpInterstitial.loadAd(AdRequestFactory.createPublisherAdRequest(getContext()));
                logLoadState(AdNetwork.DFP);
            } catch (Throwable ex) {
                listener.onAdFailed(AdNetwork.DFP, ex.getMessage());
            }
        } else {
            listener.onAdFailed(AdNetwork.DFP, "Interstitial must be not null");
        }
    }

}
