package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdPriorityManager;
import com.android.appsupport.internal.ads.AdsInit;
import com.android.internal.madsupport.ads.MadAdListener;
import com.android.internal.madsupport.ads.MadInterstitial;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import java.util.List;

final class InterstitialManager implements LifecycleHandler {

    private final AbstractInterstitial host;
    private final ChainedCallback callback;

    private final AdPriorityManager priorityManager = AdPriorityManager.getInstance();
    private int adIndex;  // Starts with 0

    private MadInterstitial madInterstitial;

    private final AdListener admListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            eventForwarder.onAdLoaded2(AdNetwork.ADM);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            eventForwarder.onAdFailed(AdNetwork.ADM, AdErrors.getErrorMessage(errorCode));
        }

        @Override
        public void onAdClosed() {
            eventForwarder.onAdClosed2(AdNetwork.ADM);
            // After an ad is closed, the same network is reloaded unless the host exists and is
            // disabled. A null host still reloads.
            if (host == null || host.enabled) {
                showAdm();
            }
        }

        @Override
        public void onAdOpened() {
            eventForwarder.onAdOpened2(AdNetwork.ADM);
        }

        @Override
        public void onAdLeftApplication() {
            eventForwarder.onAdClicked2(AdNetwork.ADM);
        }

        @Override
        public void onAdImpression() {
            eventForwarder.onAdImpression2(AdNetwork.ADM);
        }
    };

    private final InterstitialAdListener fanListener = new InterstitialAdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            eventForwarder.onAdFailed(AdNetwork.FAN, adError != null ? adError.getErrorMessage() : "null message");
        }

        @Override
        public void onAdLoaded(Ad ad) {
            eventForwarder.onAdLoaded2(AdNetwork.FAN);
        }

        @Override
        public void onAdClicked(Ad ad) {
            eventForwarder.onAdClicked2(AdNetwork.FAN);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            eventForwarder.onAdOpened2(AdNetwork.FAN);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            eventForwarder.onAdClosed2(AdNetwork.FAN);
            if (host == null || host.enabled) {
                showFan();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            eventForwarder.onAdImpression2(AdNetwork.FAN);
        }
    };

    private final AdListener dfpListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            eventForwarder.onAdLoaded2(AdNetwork.DFP);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            eventForwarder.onAdFailed(AdNetwork.DFP, AdErrors.getErrorMessage(errorCode));
        }

        @Override
        public void onAdClosed() {
            eventForwarder.onAdClosed2(AdNetwork.DFP);
            if (host == null || host.enabled) {
                showDfp();
            }
        }

        @Override
        public void onAdOpened() {
            eventForwarder.onAdOpened2(AdNetwork.DFP);
        }

        @Override
        public void onAdLeftApplication() {
            eventForwarder.onAdClicked2(AdNetwork.DFP);
        }

        @Override
        public void onAdImpression() {
            eventForwarder.onAdImpression2(AdNetwork.DFP);
        }
    };

    private final MadAdListener madListener = new MadAdListener() {

        @Override
        public void onAdLoaded() {
            // Interstitial Ad is loaded and ready to be displayed
            eventForwarder.onAdLoaded2(AdNetwork.MAD);
        }

        @Override
        public void onAdOpened() {
            // The ad was displayed onscreen
            eventForwarder.onAdOpened2(AdNetwork.MAD);
        }

        @Override
        public void onAdClicked() {
            eventForwarder.onAdClicked2(AdNetwork.MAD);
        }

        @Override
        public void onAdClosed() {
            eventForwarder.onAdClosed2(AdNetwork.MAD);
            if (host == null || host.enabled) {
                showMad();
            }
        }

        @Override
        public void onAdFailed(String error) {
            // Ad request failed
            eventForwarder.onAdFailed(AdNetwork.MAD, error);
        }

    };

    /**
     * This forwarder is the single route from SDK listeners to ChainedCallback, so load failures
     * from every network drive the fallback chain.
     */
    private final AbstractInterstitial.Callback eventForwarder = new AbstractInterstitial.Callback() {

        @Override
        public void onAdLoaded2(AdNetwork network) {
            if (callback != null) {
                callback.onAdLoaded2(network);
            }
        }

        @Override
        public void onAdFailed(AdNetwork network, String error) {
            if (callback != null) {
                callback.onAdFailed(network, error);
            }
        }

        @Override
        public void onAdClicked2(AdNetwork network) {
            if (callback != null) {
                callback.onAdClicked2(network);
            }
        }

        @Override
        public void onAdClosed2(AdNetwork network) {
            if (callback != null) {
                callback.onAdClosed2(network);
            }
        }

        @Override
        public void onAdOpened2(AdNetwork network) {
            if (callback != null) {
                callback.onAdOpened2(network);
            }
        }

        @Override
        public void onAdImpression2(AdNetwork network) {
            if (callback != null) {
                callback.onAdImpression2(network);
            }
        }
    };

    InterstitialManager(AbstractInterstitial host) {
        this.host = host;
        callback = new ChainedCallback(host);
    }

    boolean hasHost() {
        return host != null;
    }

    void loadByPriority(List<AdNetwork> portionPriority) {
        // The index is reset so that a new priority list is always tried from its first entry.
        adIndex = 0;
        if (priorityManager != null) {
            priorityManager.loadIntersAdPriority(getContext(), portionPriority);
        } else {
            AdLog.debug(InterstitialManager.class.getSimpleName() + ", loadInterstitialAdPriority(): adPriority must not be null");
        }
    }

    @Override
    public void onResume() {
        // Nothing to do
    }

    @Override
    public void onSaveState(Bundle inState) {
        // Nothing to do
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        // Nothing to do
    }

    @Override
    public void onPause() {
        // Nothing to do
    }

    @Override
    public void onDestroy() {
        // Nothing to do
    }

    void loadNext() {
        AdNetwork adNetwork;
        if (priorityManager != null) {
            adNetwork = priorityManager.getAdNetwork(adIndex, true);
        } else {
            adNetwork = AdNetwork.DEFAULT;
        }
        // A null, NONE or DEFAULT entry means the priority list is exhausted or unusable. In that
        // case the host times out instead of trying a network.
        if (adNetwork == null || AdNetwork.NONE == adNetwork || AdNetwork.DEFAULT == adNetwork) {
            host.onTimeout();
            return;
        }

        // Only one load may run at a time. Returning here leaves adIndex unchanged, so a later
        // call retries the same network.
        if (host.isLoading) {
            AdLog.debug(InterstitialManager.class.getSimpleName() + ": Wait a moment because an interstitials is loading.");
            return;
        }

        // The index is advanced before the load starts. A synchronous failure inside the load
        // therefore already sees the next index when it reaches ChainedCallback.
        adIndex++;
        switch (adNetwork) {
            case ADM:
                loadAdm();
                break;
            case FAN:
                loadFan();
                break;
            case DFP:
                loadDfp();
                break;
            case MAD:
                loadMad();
                break;
            default:
                host.onTimeout();
                break;
        }
    }

    private void logLoadState(AdNetwork adNetwork) {
        AdLog.debug("clever method: Interstitials is loading or loaded" + " [net: " + adNetwork.name()
                + ", index: " + adIndex + "/" + (priorityManager != null ? priorityManager.getPriorityCount(true) : "na") + "]");
    }

    private Context getContext() {
        return host != null ? host.getContext() : null;
    }

    private void loadAdm() {
        // A missing unit id is reported as an ordinary failure, so the chain skips this network
        // and tries the next one.
        if (!AdsInit.hasValidId(AdConfig.admobInterstitialId)) {
            eventForwarder.onAdFailed(AdNetwork.ADM, "Ad unit id is not configured");
            return;
        }
        try {
            if (host.adFactory == null) {
                host.adFactory = new InterstitialAdWrapper(getContext());
                host.adFactory.setInterstitialAdUnitId(AdConfig.admobInterstitialId);
                host.adFactory.setListener(admListener);
            }
            // The canShow gate is checked before any load. A refusal is reported as a failure,
            // which moves the chain on to the next network.
            if (!host.canShow(AdNetwork.ADM)) {
                reportReloadTooFrequent(AdNetwork.ADM);
            } else if ((!host.adFactory.isRequesting() && !host.adFactory.isFinished()) || host.isExpired()) {
                showAdm();  // Loads
            } else {
                // Already loading or loaded
                logLoadState(AdNetwork.ADM);
            }
        } catch (Throwable e) {
            // Any throwable, including one from wrapper construction, becomes a failure event so
            // that fallback continues.
            eventForwarder.onAdFailed(AdNetwork.ADM, e.getMessage());
        }
    }

    private void showAdm() {
        if (host.adFactory != null) {
            try {
                // isLoading is set before the request so that a concurrent loadNext or show call
                // waits instead of starting a second load.
                host.isLoading = true;
                host.adFactory.setTimeout(AdConfig.adTimeout);
                host.adFactory.loadAd3(AdRequestFactory.createAdRequest(getContext()));
                logLoadState(AdNetwork.ADM);
            } catch (Throwable e) {
                eventForwarder.onAdFailed(AdNetwork.ADM, e.getMessage());
            }
        }
    }

    private void loadFan() {
        if (!AdsInit.hasValidId(AdConfig.fanInterstitialPlacementId)) {
            eventForwarder.onAdFailed(AdNetwork.FAN, "Ad placement is not configured");
            return;
        }
        try {
            if (host.adLoader == null) {
                host.adLoader = new FacebookInterstitialAd(getContext(), AdConfig.fanInterstitialPlacementId);
                host.adLoader.setInterstitialAdListener(fanListener);
            }
            boolean needLoaded = false;
            // cancelTimeout returning true forces a fresh load, even when isRequesting or
            // isFinished would otherwise block it.
            if (host.adLoader.cancelTimeout()) {
                needLoaded = true;
            } else if (host.adLoader.isRequesting() || host.adLoader.isFinished()) {
                needLoaded = false;
            } else {
                needLoaded = true;
            }
            // A loaded ad is reloaded once it has expired
            if (!needLoaded && host.adLoader.isFinished() && host.isExpired()) {
                needLoaded = true;
            }
            if (!host.canShow(AdNetwork.FAN)) {
                reportReloadTooFrequent(AdNetwork.FAN);
            } else if (needLoaded) {
                showFan();   // Loads
            } else {
                // Already loading or loaded
                logLoadState(AdNetwork.FAN);
            }
        } catch (Throwable e) {
            eventForwarder.onAdFailed(AdNetwork.FAN, e.getMessage());
        }
    }

    private void showFan() {
        if (host.adLoader != null) {
            try {
                host.isLoading = true;
                host.adLoader.setTimeout(AdConfig.adTimeout);
                host.adLoader.loadAd(CacheFlag.ALL);
                logLoadState(AdNetwork.FAN);
            } catch (Throwable e) {
                eventForwarder.onAdFailed(AdNetwork.FAN, e.getMessage());
            }
        }
    }

    private void loadDfp() {
        if (!AdsInit.hasValidId(AdConfig.dfpInterstitialUnitId)) {
            eventForwarder.onAdFailed(AdNetwork.DFP, "Ad unit id is not configured");
            return;
        }
        try {
            if (host.adShower == null) {
                host.adShower = new PublisherInterstitialAdWrapper(getContext());
                host.adShower.logMessage(AdConfig.dfpInterstitialUnitId);
                host.adShower.setListener(dfpListener);
            }
            if (!host.canShow(AdNetwork.DFP)) {
                reportReloadTooFrequent(AdNetwork.DFP);
            } else if ((!host.adShower.isRequesting() && !host.adShower.isFinished()) || host.isExpired()) {
                showDfp();  // Loads
            } else {
                // Already loading or loaded
                logLoadState(AdNetwork.DFP);
            }
        } catch (Throwable e) {
            eventForwarder.onAdFailed(AdNetwork.DFP, e.getMessage());
        }
    }

    private void showDfp() {
        if (host.adShower != null) {
            try {
                host.isLoading = true;
                host.adShower.setTimeout(AdConfig.adTimeout);
                host.adShower.loadAd(AdRequestFactory.createPublisherAdRequest(getContext()));
                logLoadState(AdNetwork.DFP);
            } catch (Throwable e) {
                eventForwarder.onAdFailed(AdNetwork.DFP, e.getMessage());
            }
        }
    }

    /**
     * This network has no configured id check, and its instance is held by this manager instead of
     * by the host.
     */
    private void loadMad() {
        try {
            if (madInterstitial == null) {
                madInterstitial = new MadInterstitial(getContext());
                madInterstitial.setListener(madListener);
            }
            if (!host.canShow(AdNetwork.MAD)) {
                reportReloadTooFrequent(AdNetwork.MAD);
            } else {
                if (madInterstitial.isLoading() || madInterstitial.isLoaded()) {
                    // Already loading or loaded
                    logLoadState(AdNetwork.MAD);
                } else {
                    showMad();   // Loads
                }
            }
        } catch (Throwable e) {
            eventForwarder.onAdFailed(AdNetwork.MAD, e.getMessage());
        }
    }

    private void showMad() {
        if (madInterstitial != null) {
            try {
                host.isLoading = true;
                madInterstitial.loadAd();
                logLoadState(AdNetwork.MAD);
            } catch (Throwable e) {
                eventForwarder.onAdFailed(AdNetwork.MAD, e.getMessage());
            }
        } else {
            // Only this show method reports a missing instance; the others return silently when
            // their wrapper is null.
            eventForwarder.onAdFailed(AdNetwork.MAD, "Interstitial must be not null");
        }
    }

    /**
     * Any throwable is treated as not loaded.
     */
    protected boolean isFanLoaded() {
        boolean loaded = false;
        try {
            if (host.adLoader != null && host.adLoader.isFinished()) {
                loaded = true;
            }
        } catch (Throwable ignored) {
        }
        return loaded;
    }

    class ChainedCallback extends AbstractInterstitial.CallbackAdapter {

        ChainedCallback(AbstractInterstitial host) {
            super(host);
        }

        @Override
        public void onAdLoaded2(AdNetwork network) {
            // A successful load resets the index, so the next round of failures starts again from
            // the top priority network.
            adIndex = 0;
            super.onAdLoaded2(network);
        }

        @Override
        public void onAdFailed(AdNetwork network, String error) {
            super.onAdFailed(network, error);
            // Each failure advances to the next network in priority order until adIndex reaches
            // the manager's attempt limit; once it does, the index is reset and the failure is
            // reported upward through notifyFailedCallback.
            if (priorityManager != null && adIndex < priorityManager.getPriorityCount(true)) {
                if (host == null || host.getHandler() == null) {
                    loadNext();
                } else {
                    // When a handler is available, the next load is posted rather than run inline,
                    // so loadNext runs after this failure callback has returned.
                    host.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            loadNext();
                        }
                    });
                }
            } else {
                adIndex = 0;
                notifyFailedCallback(network, error);
            }
        }

        @Override
        public void onAdClosed2(AdNetwork network) {
            // A closed ad also resets the index, so the reload that follows starts from the first
            // priority network.
            adIndex = 0;
            super.onAdClosed2(network);
        }
    }

    /**
     * This shows the highest priority loaded ad. If none matches, it falls back to any loaded FAN,
     * ADM or DFP ad. MAD has no fallback entry.
     */
    protected boolean showAnyLoaded() {
        boolean found = false;
        int priorityCount = 0;
        if (priorityManager != null) {
            priorityCount = priorityManager.getPriorityCount(true);
        }
        if (priorityCount > 0) {
            for (int i = 0; i < priorityCount; i++) {
                AdNetwork adNetwork = priorityManager.getAdNetwork(i, true);
                if (adNetwork == null || AdNetwork.NONE == adNetwork || AdNetwork.DEFAULT == adNetwork) {
                    continue;
                }
                try {
                    if (AdNetwork.FAN == adNetwork && host.adLoader != null && host.adLoader.isFinished()) {
                        host.adLoader.show();
                        found = true;
                        break;
                    } else if (AdNetwork.ADM == adNetwork && host.adFactory != null && host.adFactory.isFinished()) {
                        host.adFactory.show2();
                        found = true;
                        break;
                    } else if (AdNetwork.DFP == adNetwork && host.adShower != null && host.adShower.isFinished()) {
                        host.adShower.show();
                        found = true;
                        break;
                    } else if (AdNetwork.MAD == adNetwork && madInterstitial != null && madInterstitial.isLoaded()) {
                        madInterstitial.show();
                        found = true;
                        break;
                    }
                } catch (Throwable e) {
                    // A throwing network is skipped so that lower priority networks still get a
                    // chance to show.
                    continue;
                }
            }
        }
        if (!found) {
            try {
                // Fall back to any loaded ad regardless of priority
                if (host.adLoader != null && host.adLoader.isFinished()) {
                    host.adLoader.show();
                    found = true;
                } else if (host.adFactory != null && host.adFactory.isFinished()) {
                    host.adFactory.show2();
                    found = true;
                } else if (host.adShower != null && host.adShower.isFinished()) {
                    host.adShower.show();
                    found = true;
                }
            } catch (Throwable ignored) {
            }
        }
        // When nothing could be shown and no load is running, a new chain is started from index 0.
        if (!found && !host.isLoading) {
            if (host.getHandler() == null) {
                adIndex = 0;
                loadNext();
            } else {
                host.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        adIndex = 0;
                        loadNext();
                    }
                });
            }
        }
        return found;
    }

    /**
     * This works like showAnyLoaded, but only networks contained in adNetworks are considered,
     * both in the priority pass and in the fallback.
     */
    protected boolean showAnyFromList(List<AdNetwork> adNetworks) {
        boolean found = false;
        int priorityCount = 0;
        if (priorityManager != null) {
            priorityCount = priorityManager.getPriorityCount(true);
        }
        if (priorityCount > 0) {
            for (int i = 0; i < priorityCount; i++) {
                AdNetwork adNetwork = priorityManager.getAdNetwork(i, true);
                if (adNetwork == null || AdNetwork.NONE == adNetwork || AdNetwork.DEFAULT == adNetwork || !ListFilter.notContained(adNetworks, adNetwork)) {
                    continue;
                }
                try {
                    if (AdNetwork.FAN == adNetwork && host.adLoader != null && host.adLoader.isFinished()) {
                        host.adLoader.show();
                        found = true;
                        break;
                    } else if (AdNetwork.ADM == adNetwork && host.adFactory != null && host.adFactory.isFinished()) {
                        host.adFactory.show2();
                        found = true;
                        break;
                    } else if (AdNetwork.DFP == adNetwork && host.adShower != null && host.adShower.isFinished()) {
                        host.adShower.show();
                        found = true;
                        break;
                    } else if (AdNetwork.MAD == adNetwork && madInterstitial != null && madInterstitial.isLoaded()) {
                        madInterstitial.show();
                        found = true;
                        break;
                    }
                } catch (Throwable e) {
                    continue;
                }
            }
        }
        if (!found) {
            try {
                // Fall back to any loaded ad of the given networks regardless of priority
                if (host.adLoader != null && host.adLoader.isFinished() && ListFilter.notContained(adNetworks, AdNetwork.FAN)) {
                    host.adLoader.show();
                    found = true;
                } else if (host.adFactory != null && host.adFactory.isFinished() && ListFilter.notContained(adNetworks, AdNetwork.ADM)) {
                    host.adFactory.show2();
                    found = true;
                } else if (host.adShower != null && host.adShower.isFinished() && ListFilter.notContained(adNetworks, AdNetwork.DFP)) {
                    host.adShower.show();
                    found = true;
                }
            } catch (Throwable ignored) {
            }
        }
        if (!found && !host.isLoading) {
            if (host.getHandler() == null) {
                adIndex = 0;
                loadNext();
            } else {
                host.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        adIndex = 0;
                        loadNext();
                    }
                });
            }
        }
        return found;
    }

    private void reportReloadTooFrequent(AdNetwork adNetwork) {
        // Reported when canShow refuses the network. The message text is shown to callers as the
        // failure reason.
        eventForwarder.onAdFailed(adNetwork, "Ad was re-loaded too frequently. Try again it after 5s, 30s or bigger");
    }

}
