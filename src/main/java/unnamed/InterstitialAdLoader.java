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

/**
 * Interstitial loader that cascades between Facebook, AdMob and DFP.
 */
public class InterstitialAdLoader extends AbstractInterstitial {

    private AdListener admobListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            listener.onAdLoaded2(AdNetwork.ADM);
        }

        // The first failure falls back to Facebook; once isLoaded is set, later failures go to
        // DFP. The work is posted to the handler so state changes happen on its thread.
        @Override
        public void onAdFailedToLoad(int i) {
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
            listener.onAdClosed2(AdNetwork.ADM);
            if (enabled) {
                closeAd();
            }
        }

        @Override
        public void onAdLeftApplication() {
            listener.onAdClicked2(AdNetwork.ADM);
        }

        @Override
        public void onAdOpened() {
            listener.onAdOpened2(AdNetwork.ADM);
        }
    };

    private InterstitialAdListener facebookListener = new InterstitialAdListener() {
        // Mirrors the AdMob failure path: the first error tries AdMob, later ones try DFP.
        @Override
        public void onError(Ad ad, AdError adError) {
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
            listener.onAdLoaded2(AdNetwork.FAN);
        }

        @Override
        public void onAdClicked(Ad ad) {
            listener.onAdClicked2(AdNetwork.FAN);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            listener.onAdOpened2(AdNetwork.FAN);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            listener.onAdClosed2(AdNetwork.FAN);
            if (enabled) {
                notifyClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    private AdListener dfpListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            listener.onAdLoaded2(AdNetwork.DFP);
        }

        @Override
        public void onAdFailedToLoad(int i) {
            listener.onAdFailed(AdNetwork.DFP, AdErrors.getErrorMessage(i));
        }

        @Override
        public void onAdClosed() {
            listener.onAdClosed2(AdNetwork.DFP);
            if (enabled) {
                notifyOpened();
            }
        }

        @Override
        public void onAdOpened() {
            listener.onAdOpened2(AdNetwork.DFP);
        }

        @Override
        public void onAdLeftApplication() {
            listener.onAdClicked2(AdNetwork.DFP);
        }
    };

    InterstitialAdLoader(Context context) {
        super(context);
    }

    /**
     * Starts with Facebook when category A is enabled for FAN, otherwise AdMob. Calls made while a
     * load is in flight are ignored.
     */
    @Override
    protected void onLoadStart() {
        if (!isLoading) {
            if (AdPolicy.isCategoryAEnabled(AdConfig2.AdProvider.FAN)) {
                loadFacebook(true);
            } else {
                loadAdmob(true);
            }
        } else {
            AdLog.debug(InterstitialAdLoader.class.getSimpleName() + ": Wait a moment because an interstitials is loading.");
        }
    }

    /**
     * Shows the first finished ad in the order Facebook, AdMob, DFP. If nothing is shown, the
     * callback runs and a new load starts unless one is already running.
     */
    @Override
    protected boolean tryShowAd(AdCallback callback) {
        boolean showed = false;
        try {
            if (adLoader != null && adLoader.isFinished()) {
                adLoader.show();
                showed = true;
            } else if (adFactory != null && adFactory.isFinished()) {
                adFactory.show2();
                showed = true;
            } else if (adShower != null && adShower.isFinished()) {
                adShower.show();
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
     * A network is shown only when ListFilter.notContained holds for the candidate list.
     */
    @Override
    protected boolean tryShowAdWithCandidates(AdCallback callback, List<AdNetwork> candidates) {
        boolean showed = false;
        try {
            if (adLoader != null && adLoader.isFinished() && ListFilter.notContained(candidates, AdNetwork.FAN)) {
                adLoader.show();
                showed = true;
            } else if (adFactory != null && adFactory.isFinished() && ListFilter.notContained(candidates, AdNetwork.ADM)) {
                adFactory.show2();
                showed = true;
            } else if (adShower != null && adShower.isFinished() && ListFilter.notContained(candidates, AdNetwork.DFP)) {
                adShower.show();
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
     * withFallback=true means a failure hands off to Facebook once, with fallback off, so the two
     * networks cannot recurse forever. With it false, the failure is reported.
     */
    private void loadAdmob(boolean withFallback) {
        if (!AdsInit.hasValidId(AdConfig.admobInterstitialId)) {
            if (withFallback) {
                loadFacebook(false);
            } else {
                listener.onAdFailed(AdNetwork.ADM, "Ad unit id is not configured");
            }
            return;
        }
        try {
            if (adFactory == null) {
                adFactory = new InterstitialAdWrapper(getContext());
                adFactory.setInterstitialAdUnitId(AdConfig.admobInterstitialId);
                adFactory.setListener(admobListener);
            }
            if (!canShow(AdNetwork.ADM)) {
                if (withFallback) {
                    loadFacebook(false);
                } else {
                    listener.onAdFailed(AdNetwork.ADM, "finished lifecycle adLoader");
                }
            } else if ((adFactory.isRequesting() || adFactory.isFinished()) && !isExpired()) {
                onAdAlreadyLoaded(AdNetwork.ADM);
            } else {
                closeAd();
            }
        } catch (Throwable ex) {
            if (withFallback) {
                loadFacebook(false);
            } else {
                listener.onAdFailed(AdNetwork.ADM, ex.getMessage());
            }
        }
    }

    /**
     * Issues the AdMob request using the consent-dependent personalization setting.
     */
    private void closeAd() {
        if (adFactory != null) {
            try {
                isLoading = true;
                adFactory.setTimeout(AdConfig.adTimeout);
                adFactory.loadAd3(AdRequestFactory.createAdRequest(getContext()));
                onAdAlreadyLoaded(AdNetwork.ADM);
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
            if (adLoader == null) {
                adLoader = new FacebookInterstitialAd(getContext(), AdConfig.fanInterstitialPlacementId);
                adLoader.setInterstitialAdListener(facebookListener);
            }
            boolean available = true;
            // The ad counts as available for a new request unless cancelTimeout() is false while a
            // request is pending or finished. A finished but expired ad is reloaded.
            if (!adLoader.cancelTimeout()) {
                if (adLoader.isRequesting() || adLoader.isFinished()) {
                    available = false;
                }
            }
            if (!(available || !adLoader.isFinished() || !isExpired())) {
                available = true;
            }
            if (!canShow(AdNetwork.FAN)) {
                if (withFallback) {
                    loadAdmob(false);
                } else {
                    listener.onAdFailed(AdNetwork.FAN, "finished lifecycle adLoader");
                }
            } else if (available) {
                notifyClicked();
            } else {
                onAdAlreadyLoaded(AdNetwork.FAN);
            }
        } catch (Throwable ex) {
            if (withFallback) {
                loadAdmob(false);
            } else {
                listener.onAdFailed(AdNetwork.FAN, ex.getMessage());
            }
        }

    }

    private void notifyClicked() {
        if (adLoader != null) {
            try {
                isLoading = true;
                adLoader.setTimeout(AdConfig.adTimeout);
                adLoader.loadAd(CacheFlag.ALL);
                onAdAlreadyLoaded(AdNetwork.FAN);
            } catch (Throwable ex) {
                listener.onAdFailed(AdNetwork.FAN, ex.getMessage());
            }
        } else {
            listener.onAdFailed(AdNetwork.FAN, "Interstitial must be not null");
        }
    }

    /**
     * DFP falls back to Facebook, not AdMob, when fallback is requested.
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
            if (adShower == null) {
                adShower = new PublisherInterstitialAdWrapper(getContext());
                adShower.logMessage(AdConfig.dfpInterstitialUnitId);
                adShower.setListener(dfpListener);
            }
            if (!canShow(AdNetwork.DFP)) {
                if (withFallback) {
                    loadFacebook(false);
                } else {
                    listener.onAdFailed(AdNetwork.DFP, "finished lifecycle adLoader");
                }
            } else if ((adShower.isRequesting() || adShower.isFinished()) && !isExpired()) {
                onAdAlreadyLoaded(AdNetwork.DFP);
            } else {
                notifyOpened();
            }
        } catch (Throwable ex) {
            if (withFallback) {
                loadFacebook(false);
            } else {
                listener.onAdFailed(AdNetwork.DFP, ex.getMessage());
            }
        }
    }

    private void notifyOpened() {
        if (adShower != null) {
            try {
                isLoading = true;
                adShower.setTimeout(AdConfig.adTimeout);
                adShower.loadAd(AdRequestFactory.createPublisherAdRequest(getContext()));
                onAdAlreadyLoaded(AdNetwork.DFP);
            } catch (Throwable ex) {
                listener.onAdFailed(AdNetwork.DFP, ex.getMessage());
            }
        } else {
            listener.onAdFailed(AdNetwork.DFP, "Interstitial must be not null");
        }
    }

}
