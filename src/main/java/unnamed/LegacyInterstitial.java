/*
 * Loads a single interstitial from FAN or DFP. AdPolicy chooses the first network, and the code
 * switches to the other once when the first cannot start or fails. The boolean passed to loadFan
 * and loadDfp allows a synchronous switch only from the first attempt. The SDK failure handlers
 * use the inherited isLoaded flag to allow one switch before a failure is reported. Events go to
 * the inherited listener, each close starts a reload of the same network, and the show methods
 * prefer FAN over DFP and start a new load when nothing is shown.
 */
package unnamed;

import android.content.Context;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdsInit;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import java.util.List;

/**
 * Interstitial that loads a FAN or DFP ad and falls back to the other network once on failure.
 */
@Deprecated
public class LegacyInterstitial extends AbstractInterstitial {

    /**
     * FAN events go straight to listener; impressions are not forwarded.
     */
    private final InterstitialAdListener fanInterstitialListener = new InterstitialAdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            // Handled on the host's handler, where isLoading is cleared first. While isLoaded is
            // false, the failure flips it and switches to DFP with no further synchronous
            // fallback; once it is true, the failure is reported instead.
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    isLoading = false;
                    if (!isLoaded) {
                        isLoaded = true;
                        loadDfp(false);
                    } else {
                        listener.onAdFailed(AdNetwork.FAN, adError != null ? adError.getErrorMessage() : "null message");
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

        // The reload after a dismissal does not check whether the host is enabled.
        @Override
        public void onInterstitialDismissed(Ad ad) {
            listener.onAdClosed(AdNetwork.FAN);
            requestFan();     // Loads the next ad
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

    };

    private final AdListener dfpAdListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            listener.onAdLoaded(AdNetwork.DFP);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Mirror of the FAN error path: while isLoaded is false the failure switches to FAN,
            // otherwise it is reported with the error code's message.
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    isLoading = false;
                    if (!isLoaded) {
                        isLoaded = true;
                        loadFan(false);
                    } else {
                        listener.onAdFailed(AdNetwork.DFP, AdErrors.getErrorMessage(errorCode));
                    }
                }
            });
        }

        @Override
        public void onAdClosed() {
            listener.onAdClosed(AdNetwork.DFP);
            requestDfp();     // Loads the next ad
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

    LegacyInterstitial(Context context) {
        super(context);
    }

    /**
     * Does nothing while a load is in flight. Otherwise it starts with FAN when AdPolicy reports
     * FAN interstitial mode, else with DFP, and either may fall back to the other.
     */
    @Override
    protected void onLoadStart() {
        if (!isLoading) {
            if (AdPolicy.isInterstitialMode(AdModes.AdProvider.FAN)) {
                loadFan(true);
            } else {
                loadDfp(true);
            }
        } else {
            AdLog.debug(LegacyInterstitial.class.getSimpleName() + ": Wait a moment beacause an interstitials is loading.");
        }
    }

    /**
     * loadDfpWhenFail is true only on the first attempt, and the fallback call passes false, so
     * the chain cannot loop. For example, with neither a FAN id nor a DFP id, loadFan(true) calls
     * loadDfp(false), which returns after its own id check.
     */
    private void loadFan(boolean loadDfpWhenFail) {
        if (!AdsInit.hasValidId(AdConfig.fanInterstitialPlacementId)) {
            if (loadDfpWhenFail) {
                loadDfp(false);
            }
            return;
        }
        try {
            if (fanInterstitial == null) {
                fanInterstitial = new FacebookInterstitialAd(getContext(), AdConfig.fanInterstitialPlacementId);
                fanInterstitial.setInterstitialAdListener(fanInterstitialListener);
            }
            // Same needLoaded rules as the waterfall manager: an invalidated ad loads, a request
            // in progress or a finished ad waits, and anything else loads.
            boolean needLoaded = false;
            if (fanInterstitial.isAdInvalidated()) {
                needLoaded = true;
            } else if (fanInterstitial.isRequesting() || fanInterstitial.isFinished()) {
                needLoaded = false;
            } else {
                needLoaded = true;
            }
            // A loaded ad is reloaded once it has expired
            if (!needLoaded && fanInterstitial.isFinished() && isExpired()) {
                needLoaded = true;
            }
            // A canShow refusal, a missing id and an exception all switch networks the same way,
            // and none of them reports a failure to listener.
            if (!canShow(AdNetwork.FAN)) {
                if (loadDfpWhenFail) {
                    loadDfp(false);
                }
                return;
            }
            if (needLoaded) {
                requestFan();
            } else {
                // Already loading or loaded
                logLoadState(AdNetwork.FAN);
            }
        } catch (Throwable e) {
            if (loadDfpWhenFail) {
                loadDfp(false);
            }
        }
    }

    /**
     * Starts a FAN load and marks the instance as loading.
     */
    private void requestFan() {
        if (fanInterstitial != null) {
            try {
                isLoading = true;
                fanInterstitial.setTimeout(AdConfig.adTimeout);
                fanInterstitial.loadAd(CacheFlag.ALL);
                logLoadState(AdNetwork.FAN);
            } catch (Throwable e) {
                listener.onAdFailed(AdNetwork.FAN, e.getMessage());
            }
        }
    }

    /**
     * Counterpart of loadFan, with the flag guarding a switch to FAN. A DFP request starts when
     * the wrapper is idle or when isExpired is true.
     */
    private void loadDfp(boolean loadFanWhenFail) {
        if (!AdsInit.hasValidId(AdConfig.dfpInterstitialUnitId)) {
            if (loadFanWhenFail) {
                loadFan(false);
            }
            return;
        }
        try {
            if (dfpInterstitial == null) {
                dfpInterstitial = new PublisherInterstitialAdWrapper(getContext());
                dfpInterstitial.setAdUnitId(AdConfig.dfpInterstitialUnitId);
                dfpInterstitial.setListener(dfpAdListener);
            }
            if (!canShow(AdNetwork.DFP)) {
                if (loadFanWhenFail) {
                    loadFan(false);
                }
                return;
            }
            if ((!dfpInterstitial.isRequesting() && !dfpInterstitial.isFinished()) || isExpired()) {
                requestDfp();
            } else {
                // Already loading or loaded
                logLoadState(AdNetwork.DFP);
            }
        } catch (Throwable e) {
            if (loadFanWhenFail) {
                loadFan(false);
            }
        }
    }
    /**
     * Marks the instance as loading and starts a DFP load, reporting a thrown exception as a DFP
     * failure. A missing wrapper makes it a no-op.
     */
    private void requestDfp() {
        if (dfpInterstitial != null) {
            try {
                isLoading = true;
                dfpInterstitial.setTimeout(AdConfig.adTimeout);
                dfpInterstitial.loadAd(AdRequestFactory.createPublisherAdRequest(getContext()));
                logLoadState(AdNetwork.DFP);
            } catch (Throwable e) {
                listener.onAdFailed(AdNetwork.DFP, e.getMessage());
            }
        }
    }

    /**
     * FAN is shown before DFP when both are ready. callbackWhenAdNotFound runs when neither is
     * ready or when a check or show throws. If nothing was shown and no load is running, a new
     * load starts through onLoadStart.
     */
    @Override
    protected boolean tryShowAd(AdCallback callbackWhenAdNotFound) {
        boolean found = false;
        try {
            if (fanInterstitial != null && fanInterstitial.isFinished()) {
                fanInterstitial.show();
                found = true;
            } else if (dfpInterstitial != null && dfpInterstitial.isFinished()) {
                dfpInterstitial.show();
                found = true;
            } else {
                if (callbackWhenAdNotFound != null) {     // No ad to show
                    callbackWhenAdNotFound.onFinished();
                }
            }
        } catch (Throwable e) {
            // found is set only after show returns, so a throwing show also counts as not found
            // and reaches the reload below.
            if (callbackWhenAdNotFound != null) {
                callbackWhenAdNotFound.onFinished();
            }
        }
        if (!found && !isLoading) {
            onLoadStart();
        }
        return found;
    }

    /**
     * Same order and rules as tryShowAd, but each network is used only when
     * ListFilter.notContained(adNetworks, network) returns true.
     */
    @Override
    protected boolean tryShowAdWithCandidates(AdCallback callbackWhenAdNotFound, List<AdNetwork> adNetworks) {
        boolean found = false;
        try {
            if (fanInterstitial != null && fanInterstitial.isFinished() && ListFilter.notContained(adNetworks, AdNetwork.FAN)) {
                fanInterstitial.show();
                found = true;
            } else if (dfpInterstitial != null && dfpInterstitial.isFinished() && ListFilter.notContained(adNetworks, AdNetwork.DFP)) {
                dfpInterstitial.show();
                found = true;
            } else {
                if (callbackWhenAdNotFound != null) {     // No ad to show
                    callbackWhenAdNotFound.onFinished();
                }
            }
        } catch (Throwable e) {
            if (callbackWhenAdNotFound != null) {
                callbackWhenAdNotFound.onFinished();
            }
        }
        if (!found && !isLoading) {
            onLoadStart();
        }
        return found;
    }

}
