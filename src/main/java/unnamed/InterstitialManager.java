/*
 * Runs an interstitial waterfall over the ADM, FAN, DFP and MAD networks in the order held by
 * AdPriorityManager. The host's wrapper fields hold the ADM, FAN and DFP ads, and this class holds
 * the MAD ad. loadNext picks the network at adIndex and starts its load. Each network's SDK
 * listener turns its events into calls on eventForwarder, which passes them to ChainedCallback,
 * and a failure there calls loadNext again until the priority list runs out. adIndex and
 * host.isLoading are the shared state. The show methods display the highest-priority loaded ad and
 * restart the waterfall when nothing can be shown.
 */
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

    /**
     * May be null: the listeners and getContext check for that. The load, request and show paths
     * dereference it directly, so they need a host.
     */
    private final AbstractInterstitial host;
    /**
     * Receives every forwarded event and adds the waterfall logic on top of the host's
     * CallbackAdapter.
     */
    private final ChainedCallback callback;

    private final AdPriorityManager priorityManager = AdPriorityManager.getInstance();
    /**
     * Position in the priority list of the next network loadNext will try. It is advanced before
     * each load starts, so while a network loads it points one past that network. It goes back to
     * 0 on a load, a close, an exhausted list or a new show attempt.
     */
    private int adIndex;  // Starts with 0

    /**
     * Unlike the other three networks, whose wrappers live on the host, the MAD ad is owned here.
     * loadMad creates it on first use.
     */
    private MadInterstitial madInterstitial;

    /**
     * Relays events tagged ADM. Leaving the application is reported as a click.
     */
    private final AdListener admListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            eventForwarder.onAdLoaded(AdNetwork.ADM);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            eventForwarder.onAdFailed(AdNetwork.ADM, AdErrors.getErrorMessage(errorCode));
        }

        @Override
        public void onAdClosed() {
            eventForwarder.onAdClosed(AdNetwork.ADM);
            // After a close the same network reloads at once so a fresh ad is ready, unless a host
            // exists and is disabled. The FAN, DFP and MAD listeners follow the same rule.
            if (host == null || host.enabled) {
                requestAdm();
            }
        }

        @Override
        public void onAdOpened() {
            eventForwarder.onAdOpened(AdNetwork.ADM);
        }

        @Override
        public void onAdLeftApplication() {
            eventForwarder.onAdClicked(AdNetwork.ADM);
        }

        @Override
        public void onAdImpression() {
            eventForwarder.onAdImpression(AdNetwork.ADM);
        }
    };

    private final InterstitialAdListener fanListener = new InterstitialAdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            // The Ad argument is ignored, and a null AdError is reported with a fixed message.
            eventForwarder.onAdFailed(AdNetwork.FAN, adError != null ? adError.getErrorMessage() : "null message");
        }

        @Override
        public void onAdLoaded(Ad ad) {
            eventForwarder.onAdLoaded(AdNetwork.FAN);
        }

        @Override
        public void onAdClicked(Ad ad) {
            eventForwarder.onAdClicked(AdNetwork.FAN);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            eventForwarder.onAdOpened(AdNetwork.FAN);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            eventForwarder.onAdClosed(AdNetwork.FAN);
            if (host == null || host.enabled) {
                requestFan();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            eventForwarder.onAdImpression(AdNetwork.FAN);
        }
    };

    /**
     * Same mapping as admListener, but events are tagged DFP and the reload goes through
     * requestDfp.
     */
    private final AdListener dfpListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            eventForwarder.onAdLoaded(AdNetwork.DFP);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            eventForwarder.onAdFailed(AdNetwork.DFP, AdErrors.getErrorMessage(errorCode));
        }

        @Override
        public void onAdClosed() {
            eventForwarder.onAdClosed(AdNetwork.DFP);
            if (host == null || host.enabled) {
                requestDfp();
            }
        }

        @Override
        public void onAdOpened() {
            eventForwarder.onAdOpened(AdNetwork.DFP);
        }

        @Override
        public void onAdLeftApplication() {
            eventForwarder.onAdClicked(AdNetwork.DFP);
        }

        @Override
        public void onAdImpression() {
            eventForwarder.onAdImpression(AdNetwork.DFP);
        }
    };

    /**
     * MAD failures already arrive as a message string, so no error-code lookup is needed.
     */
    private final MadAdListener madListener = new MadAdListener() {

        @Override
        public void onAdLoaded() {
            // Interstitial Ad is loaded and ready to be displayed
            eventForwarder.onAdLoaded(AdNetwork.MAD);
        }

        @Override
        public void onAdOpened() {
            // The ad was displayed onscreen
            eventForwarder.onAdOpened(AdNetwork.MAD);
        }

        @Override
        public void onAdClicked() {
            eventForwarder.onAdClicked(AdNetwork.MAD);
        }

        @Override
        public void onAdClosed() {
            eventForwarder.onAdClosed(AdNetwork.MAD);
            if (host == null || host.enabled) {
                requestMad();
            }
        }

        @Override
        public void onAdFailed(String error) {
            // Ad request failed
            eventForwarder.onAdFailed(AdNetwork.MAD, error);
        }

    };

    /**
     * Forwards only when callback is set. callback is assigned in the constructor body, after
     * every field initializer, including this one, has run.
     */
    private final AbstractInterstitial.Callback eventForwarder = new AbstractInterstitial.Callback() {

        @Override
        public void onAdLoaded(AdNetwork network) {
            if (callback != null) {
                callback.onAdLoaded(network);
            }
        }

        @Override
        public void onAdFailed(AdNetwork network, String error) {
            if (callback != null) {
                callback.onAdFailed(network, error);
            }
        }

        @Override
        public void onAdClicked(AdNetwork network) {
            if (callback != null) {
                callback.onAdClicked(network);
            }
        }

        @Override
        public void onAdClosed(AdNetwork network) {
            if (callback != null) {
                callback.onAdClosed(network);
            }
        }

        @Override
        public void onAdOpened(AdNetwork network) {
            if (callback != null) {
                callback.onAdOpened(network);
            }
        }

        @Override
        public void onAdImpression(AdNetwork network) {
            if (callback != null) {
                callback.onAdImpression(network);
            }
        }
    };

    /**
     * The same host is passed to ChainedCallback's CallbackAdapter base, so the waterfall and the
     * adapter act on one instance.
     */
    InterstitialManager(AbstractInterstitial host) {
        this.host = host;
        callback = new ChainedCallback(host);
    }

    boolean hasHost() {
        return host != null;
    }

    /**
     * Starts a new waterfall by resetting adIndex to 0 and handing the caller's network order,
     * with the host's context, to the shared priority manager. Nothing is loaded here; loadNext
     * starts the first request.
     */
    void loadByPriority(List<AdNetwork> portionPriority) {
        adIndex = 0;
        if (priorityManager != null) {
            priorityManager.loadIntersAdPriority(getContext(), portionPriority);
        } else {
            AdLog.debug(InterstitialManager.class.getSimpleName() + ", loadInterstitialAdPriority(): adPriority must not be null");
        }
    }

    /**
     * The lifecycle hooks are all empty; the manager keeps no state across these events.
     */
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

    /**
     * Tries the network at adIndex. With priorities [FAN, ADM], the first call loads FAN and moves
     * adIndex to 1. A FAN failure reaches ChainedCallback, where 1 < 2 holds, so the next call
     * loads ADM and moves adIndex to 2. An ADM failure then finds 2 < 2 false and reports the
     * final failure.
     */
    void loadNext() {
        AdNetwork adNetwork;
        if (priorityManager != null) {
            adNetwork = priorityManager.getAdNetwork(adIndex, true);
        } else {
            adNetwork = AdNetwork.DEFAULT;
        }
        // An empty slot, NONE or DEFAULT ends the waterfall through host.onTimeout. DEFAULT is
        // also what a missing priority manager yields.
        if (adNetwork == null || AdNetwork.NONE == adNetwork || AdNetwork.DEFAULT == adNetwork) {
            host.onTimeout();
            return;
        }

        // While any load is in flight this returns without moving adIndex, so the same slot is
        // tried again on the next call.
        if (host.isLoading) {
            AdLog.debug(InterstitialManager.class.getSimpleName() + ": Wait a moment because an interstitials is loading.");
            return;
        }

        // Advanced before dispatch because a synchronous failure inside a loader can re-enter
        // loadNext through ChainedCallback, and that call must already see the next position.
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
            // Any other network value ends the waterfall the same way as an empty slot.
            default:
                host.onTimeout();
                break;
        }
    }

    /**
     * Prints adIndex against the priority count, or na without a manager. During a waterfall the
     * first network prints 1/n, but a reload after a close prints 0/n, because ChainedCallback
     * resets adIndex on close.
     */
    private void logLoadState(AdNetwork adNetwork) {
        AdLog.debug("clever method: Interstitials is loading or loaded" + " [net: " + adNetwork.name()
                + ", index: " + adIndex + "/" + (priorityManager != null ? priorityManager.getPriorityCount(true) : "na") + "]");
    }

    /**
     * Null when there is no host; loadByPriority and the wrapper constructors receive that null as
     * is.
     */
    private Context getContext() {
        return host != null ? host.getContext() : null;
    }

    /**
     * A missing unit id is reported as a failure, which ChainedCallback turns into a move to the
     * next network.
     */
    private void loadAdm() {
        if (!AdsInit.hasValidId(AdConfig.admobInterstitialId)) {
            eventForwarder.onAdFailed(AdNetwork.ADM, "Ad unit id is not configured");
            return;
        }
        try {
            // The wrapper is built once and kept on the host, so later loads reuse it and its
            // listener.
            if (host.admobInterstitial == null) {
                host.admobInterstitial = new InterstitialAdWrapper(getContext());
                host.admobInterstitial.setInterstitialAdUnitId(AdConfig.admobInterstitialId);
                host.admobInterstitial.setListener(admListener);
            }
            // A canShow refusal is also reported as a failure, so the waterfall advances instead
            // of stalling on this network.
            if (!host.canShow(AdNetwork.ADM)) {
                reportReloadTooFrequent(AdNetwork.ADM);
            } else if ((!host.admobInterstitial.isRequesting() && !host.admobInterstitial.isFinished()) || host.isExpired()) {
                requestAdm();
            } else {
                // Already loading or loaded
                logLoadState(AdNetwork.ADM);
            }
        } catch (Throwable e) {
            // Any exception from creating or loading becomes an ordinary failure event and so
            // advances the waterfall.
            eventForwarder.onAdFailed(AdNetwork.ADM, e.getMessage());
        }
    }

    /**
     * Also called from admListener after a close, outside the waterfall. It returns silently when
     * the wrapper was never created.
     */
    private void requestAdm() {
        if (host.admobInterstitial != null) {
            try {
                // Set before loadAd so that loadNext and the show methods hold off while this
                // request runs.
                host.isLoading = true;
                host.admobInterstitial.setTimeout(AdConfig.adTimeout);
                host.admobInterstitial.loadAd(AdRequestFactory.createAdRequest(getContext()));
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
            if (host.fanInterstitial == null) {
                host.fanInterstitial = new FacebookInterstitialAd(getContext(), AdConfig.fanInterstitialPlacementId);
                host.fanInterstitial.setInterstitialAdListener(fanListener);
            }
            // Cases: an invalidated ad loads; a request in progress or a finished ad waits;
            // anything else is idle and loads.
            boolean needLoaded = false;
            // isAdInvalidated returning true forces a fresh load, even when isRequesting or
            // isFinished would otherwise block it.
            if (host.fanInterstitial.isAdInvalidated()) {
                needLoaded = true;
            } else if (host.fanInterstitial.isRequesting() || host.fanInterstitial.isFinished()) {
                needLoaded = false;
            } else {
                needLoaded = true;
            }
            // A loaded ad is reloaded once it has expired
            if (!needLoaded && host.fanInterstitial.isFinished() && host.isExpired()) {
                needLoaded = true;
            }
            // Unlike ADM and DFP, expiry here forces a reload only when an ad is already finished,
            // so a request in progress is left alone. A canShow refusal still wins over
            // needLoaded.
            if (!host.canShow(AdNetwork.FAN)) {
                reportReloadTooFrequent(AdNetwork.FAN);
            } else if (needLoaded) {
                requestFan();
            } else {
                // Already loading or loaded
                logLoadState(AdNetwork.FAN);
            }
        } catch (Throwable e) {
            eventForwarder.onAdFailed(AdNetwork.FAN, e.getMessage());
        }
    }

    /**
     * Requests with CacheFlag.ALL. As with the other request methods, a missing wrapper makes this
     * a no-op.
     */
    private void requestFan() {
        if (host.fanInterstitial != null) {
            try {
                host.isLoading = true;
                host.fanInterstitial.setTimeout(AdConfig.adTimeout);
                host.fanInterstitial.loadAd(CacheFlag.ALL);
                logLoadState(AdNetwork.FAN);
            } catch (Throwable e) {
                eventForwarder.onAdFailed(AdNetwork.FAN, e.getMessage());
            }
        }
    }

    /**
     * Same flow as loadAdm, with the DFP publisher wrapper and a publisher ad request.
     */
    private void loadDfp() {
        if (!AdsInit.hasValidId(AdConfig.dfpInterstitialUnitId)) {
            eventForwarder.onAdFailed(AdNetwork.DFP, "Ad unit id is not configured");
            return;
        }
        try {
            if (host.dfpInterstitial == null) {
                host.dfpInterstitial = new PublisherInterstitialAdWrapper(getContext());
                host.dfpInterstitial.setAdUnitId(AdConfig.dfpInterstitialUnitId);
                host.dfpInterstitial.setListener(dfpListener);
            }
            if (!host.canShow(AdNetwork.DFP)) {
                reportReloadTooFrequent(AdNetwork.DFP);
            } else if ((!host.dfpInterstitial.isRequesting() && !host.dfpInterstitial.isFinished()) || host.isExpired()) {
                requestDfp();
            } else {
                // Already loading or loaded
                logLoadState(AdNetwork.DFP);
            }
        } catch (Throwable e) {
            eventForwarder.onAdFailed(AdNetwork.DFP, e.getMessage());
        }
    }

    private void requestDfp() {
        if (host.dfpInterstitial != null) {
            try {
                host.isLoading = true;
                host.dfpInterstitial.setTimeout(AdConfig.adTimeout);
                host.dfpInterstitial.loadAd(AdRequestFactory.createPublisherAdRequest(getContext()));
                logLoadState(AdNetwork.DFP);
            } catch (Throwable e) {
                eventForwarder.onAdFailed(AdNetwork.DFP, e.getMessage());
            }
        }
    }

    /**
     * There is no unit-id check and no expiry check here: MAD reloads only when its own loading
     * and loaded flags are both false.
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
                    requestMad();
                }
            }
        } catch (Throwable e) {
            eventForwarder.onAdFailed(AdNetwork.MAD, e.getMessage());
        }
    }

    private void requestMad() {
        if (madInterstitial != null) {
            try {
                host.isLoading = true;
                madInterstitial.loadAd();
                logLoadState(AdNetwork.MAD);
            } catch (Throwable e) {
                eventForwarder.onAdFailed(AdNetwork.MAD, e.getMessage());
            }
        } else {
            // Only this request method reports a missing instance; the others return silently when
            // their wrapper is null.
            eventForwarder.onAdFailed(AdNetwork.MAD, "Interstitial must be not null");
        }
    }

    /**
     * True only when a FAN wrapper exists and reports a finished load. Any exception from the SDK
     * reads as not loaded.
     */
    protected boolean isFanLoaded() {
        boolean loaded = false;
        try {
            if (host.fanInterstitial != null && host.fanInterstitial.isFinished()) {
                loaded = true;
            }
        } catch (Throwable ignored) {
        }
        return loaded;
    }

    /**
     * A load or a close resets adIndex to 0, so the next waterfall starts from the top. A failure
     * either tries the next network or, once the list is used up, resets adIndex and calls
     * notifyFailedCallback.
     */
    class ChainedCallback extends AbstractInterstitial.CallbackAdapter {

        ChainedCallback(AbstractInterstitial host) {
            super(host);
        }

        @Override
        public void onAdLoaded(AdNetwork network) {
            adIndex = 0;
            super.onAdLoaded(network);
        }

        @Override
        public void onAdFailed(AdNetwork network, String error) {
            // super.onAdFailed runs before loadNext, which then returns without trying another
            // network if host.isLoading is still true.
            super.onAdFailed(network, error);
            // Continues only while adIndex is below the priority count; without a manager every
            // failure is final.
            if (priorityManager != null && adIndex < priorityManager.getPriorityCount(true)) {
                if (host == null || host.getHandler() == null) {
                    loadNext();
                } else {
                    // With a handler, loadNext runs later from the handler's queue instead of
                    // inside the SDK callback that reported the failure.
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
        public void onAdClosed(AdNetwork network) {
            adIndex = 0;
            super.onAdClosed(network);
        }
    }

    /**
     * Shows the first loaded ad in priority order and returns whether one was shown. An exception
     * from one network's check or show skips to the next entry.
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
                    if (AdNetwork.FAN == adNetwork && host.fanInterstitial != null && host.fanInterstitial.isFinished()) {
                        host.fanInterstitial.show();
                        found = true;
                        break;
                    } else if (AdNetwork.ADM == adNetwork && host.admobInterstitial != null && host.admobInterstitial.isFinished()) {
                        host.admobInterstitial.show();
                        found = true;
                        break;
                    } else if (AdNetwork.DFP == adNetwork && host.dfpInterstitial != null && host.dfpInterstitial.isFinished()) {
                        host.dfpInterstitial.show();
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
                // Fall back to any loaded ad regardless of priority
                if (host.fanInterstitial != null && host.fanInterstitial.isFinished()) {
                    host.fanInterstitial.show();
                    found = true;
                } else if (host.admobInterstitial != null && host.admobInterstitial.isFinished()) {
                    host.admobInterstitial.show();
                    found = true;
                } else if (host.dfpInterstitial != null && host.dfpInterstitial.isFinished()) {
                    host.dfpInterstitial.show();
                    found = true;
                }
            } catch (Throwable ignored) {
            }
        }
        // When nothing was shown and no load is running, a new waterfall starts from index 0,
        // posted to the handler when there is one. The caller still gets false from this call.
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
     * Same flow as showAnyLoaded. A network is used only when ListFilter.notContained(adNetworks,
     * network) returns true, both in the priority pass and in the fallback.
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
                    if (AdNetwork.FAN == adNetwork && host.fanInterstitial != null && host.fanInterstitial.isFinished()) {
                        host.fanInterstitial.show();
                        found = true;
                        break;
                    } else if (AdNetwork.ADM == adNetwork && host.admobInterstitial != null && host.admobInterstitial.isFinished()) {
                        host.admobInterstitial.show();
                        found = true;
                        break;
                    } else if (AdNetwork.DFP == adNetwork && host.dfpInterstitial != null && host.dfpInterstitial.isFinished()) {
                        host.dfpInterstitial.show();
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
                if (host.fanInterstitial != null && host.fanInterstitial.isFinished() && ListFilter.notContained(adNetworks, AdNetwork.FAN)) {
                    host.fanInterstitial.show();
                    found = true;
                } else if (host.admobInterstitial != null && host.admobInterstitial.isFinished() && ListFilter.notContained(adNetworks, AdNetwork.ADM)) {
                    host.admobInterstitial.show();
                    found = true;
                } else if (host.dfpInterstitial != null && host.dfpInterstitial.isFinished() && ListFilter.notContained(adNetworks, AdNetwork.DFP)) {
                    host.dfpInterstitial.show();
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

    /**
     * Sent through eventForwarder, so like any other failure it moves the waterfall on to the next
     * network.
     */
    private void reportReloadTooFrequent(AdNetwork adNetwork) {
        eventForwarder.onAdFailed(adNetwork, "Ad was re-loaded too frequently. Try again it after 5s, 30s or bigger");
    }

}
