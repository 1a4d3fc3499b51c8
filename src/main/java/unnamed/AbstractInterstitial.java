/*
 * Tracks the state of one interstitial ad slot: the load listener, the callback for the ad being
 * shown, the loading and loaded flags, and the load and show timestamps. A load starts with
 * loadAd, which stores the listener and hands off to onLoadStart. Showing goes through show or
 * showWithCandidates, which remember the caller's AdCallback and hand off to the tryShowAd hooks.
 * SDK events arrive through CallbackAdapter, which updates flags and timestamps, records or clears
 * per-network failures, and relays results to the stored listener and AdCallback. The base hooks
 * are empty, so subclasses supply the actual loading and showing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;

abstract class AbstractInterstitial implements InterstitialCallbacks {
    /**
     * The no-argument Handler binds to the Looper of the constructing thread and throws if that
     * thread has none, so instances must be built on a thread with a Looper, such as the main
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Subclasses synchronize on this object around load start, as ActivityInterstitial.onLoadStart
     * does.
     */
    final Object lock = new Object();
    /**
     * A single adapter whose callbacks write this instance's flags, timestamps, failure counts and
     * pending callbacks.
     */
    final Callback listener = new CallbackAdapter(this);
    private final ValueProvider<Context> contextProvider;
    private final AdFailureTracker failureTracker = new AdFailureTracker();
    /**
     * The callback for the ad now being shown, set by the show paths; closeAd clears it only after
     * onFinished returns normally.
     */
    private AdCallback currentAd;
    /**
     * Starts at 0, so isExpired stays false until the first open or impression.
     */
    private long lastShowTime;
    /**
     * Starts at construction time, so isDelayElapsed measures from creation until the first load,
     * open or impression event resets it.
     */
    private long lastLoadTime = System.currentTimeMillis();
    /**
     * Consumed once: the adapter nulls it after a successful onAdLoaded or onAdFailed relay.
     */
    private AdLoadListener loadCallback;
    boolean isLoading;
    boolean isLoaded;
    boolean enabled = true;
    PublisherInterstitialAdWrapper dfpInterstitial;
    FacebookInterstitialAd fanInterstitial;
    InterstitialAdWrapper admobInterstitial;

    AbstractInterstitial(Context context) {
        this.contextProvider = new ValueProvider<Context>() {
            @Override
            public Context get() {
                return context;
            }
        };
    }
    

    public Context getContext() {
        return contextProvider != null ? contextProvider.get() : null;
    }

    @Override
    public void onStart() {
        // Starts candidate loading with a null list, and the override decides what null means.
        onCandidatesLoaded(null);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void loadAd(AdLoadListener adListener) {
        // When AdPolicy reports ads unavailable, this returns before storing adListener, so that
        // listener never gets a callback for this request.
        boolean isBlocked = AdPolicy.isAdUnavailable(getContext());
        if (isBlocked) {
            return;
        }
        this.loadCallback = adListener;
        this.isLoaded = false;
        onLoadStart();
    }

    void onLoadStart() {
    }

    @Override
    public void onCandidatesLoaded(List<AdNetwork> list) {
    }

    Handler getHandler() {
        return handler;
    }

    void logLoadState(AdNetwork network) {
        AdLog.debug("old method: Interstitials is loading or loaded [net: " + network.name() + "]");
    }

    /**
     * Returns true when there is no tracker, when the device is offline, or when the tracker
     * allows another try for this network name. Offline failures therefore never block a network,
     * and recordFailure and clearFailures below only count while online.
     */
    protected boolean canShow(AdNetwork network) {
        return failureTracker == null || !NetworkUtils.isNetworkAvailable(getContext()) || failureTracker.canRetry(network.name());
    }

    private void recordFailure(AdNetwork network) {
        if (failureTracker != null && NetworkUtils.isNetworkAvailable(getContext())) {
            failureTracker.recordFailure(network.name());
        }
    }

    private void clearFailures(AdNetwork network) {
        if (failureTracker != null && NetworkUtils.isNetworkAvailable(getContext())) {
            failureTracker.clearFailures(network.name());
        }
    }

    @Override
    public void showAfterDelay(AdCallback adCallback, int delayMs) {
        // When the delay has not elapsed, onFinished is called at once, so the caller can move on
        // without waiting for an ad.
        if (isDelayElapsed(delayMs)) {
            show(adCallback, true);
        } else if (adCallback != null) {
            adCallback.onFinished();
        }
    }

    @Override
    public void show(AdCallback adCallback, boolean force) {
        // With force false the ad is never shown, even if one is ready, and AdPolicy is not
        // consulted. With force true a block from AdPolicy also ends in onFinished.
        boolean allowed = force && !AdPolicy.isAdBlocked(getContext());
        if (!allowed) {
            if (adCallback != null) {
                adCallback.onFinished();
            }
        } else {
            // A show uses up the loaded ad, so the loaded flag is cleared before the attempt.
            this.isLoaded = false;
            this.currentAd = adCallback;
            // The boolean from tryShowAd is not used here. Any later completion of adCallback
            // comes from the CallbackAdapter events.
            tryShowAd(adCallback);
        }
    }

    @Override
    public void showWithCandidates(AdCallback adCallback, List<AdNetwork> candidates) {
        boolean blocked = AdPolicy.isAdBlocked(getContext());
        if (blocked) {
            if (adCallback != null) {
                adCallback.onFinished();
            }
        } else {
            this.isLoaded = false;
            this.currentAd = adCallback;
            tryShowAdWithCandidates(adCallback, candidates);
        }
    }

    protected boolean tryShowAd(AdCallback adCallback) {
        return false;
    }

    protected boolean tryShowAdWithCandidates(AdCallback adCallback, List<AdNetwork> list) {
        return false;
    }

    public boolean isExpired() {
        // The limit is 3,000,000 ms, or 50 minutes, after the last open or impression. For
        // example, a show 40 minutes ago is not expired, and one 55 minutes ago is.
        return this.lastShowTime > 0 && System.currentTimeMillis() - this.lastShowTime >= 3000000;
    }

    @Override
    public boolean isAdReady() {
        boolean ready;
        try {
            // The base readiness check reads only fanInterstitial. Any Throwable from that wrapper
            // is turned into false.
            ready = this.fanInterstitial != null && this.fanInterstitial.isFinished();
        } catch (Throwable e) {
            ready = false;
        }
        return ready;
    }

    @Override
    public boolean isDelayElapsed(int delayMs) {
        // The delay is counted from lastLoadTime and adds the configured base delay to the
        // caller's delay. For example, with AdConfig.showDelayMillis at 10000 and delayMs at 5000,
        // this turns true 15000 ms after the last load event. It is false if lastLoadTime is 0.
        return this.lastLoadTime > 0 && System.currentTimeMillis() - this.lastLoadTime >= AdConfig.showDelayMillis + delayMs;
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    /**
     * If onFinished throws, the stack trace is printed and currentAd stays set, so a later close
     * calls it again.
     */
    private void closeAd() {
        if (this.currentAd != null) {
            try {
                this.currentAd.onFinished();
                this.currentAd = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * currentAd is not cleared here, so a later close event still reaches onFinished through
     * closeAd.
     */
    private void notifyClicked() {
        if (this.currentAd != null) {
            try {
                this.currentAd.onClosed();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyOpened() {
        if (this.currentAd != null) {
            try {
                this.currentAd.onShown();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    void onTimeout() {
    }

    /**
     * Per-network ad events that the wrappers report back to the owning interstitial.
     */
    interface Callback {
        void onAdLoaded(AdNetwork network);

        void onAdFailed(AdNetwork network, String error);

        void onAdClicked(AdNetwork network);

        void onAdClosed(AdNetwork network);

        void onAdOpened(AdNetwork network);

        void onAdImpression(AdNetwork network);
    }

    static class CallbackAdapter implements Callback {
        private final AbstractInterstitial owner;

        CallbackAdapter(AbstractInterstitial abstractInterstitial) {
            this.owner = abstractInterstitial;
        }

        @Override
        public void onAdLoaded(AdNetwork network) {
            AdLog.debug(network.name() + ", " + "Interstitials loaded");
            // Order matters: timestamps and isLoading are updated and failures cleared before the
            // load listener runs, so the listener already sees the new state.
            updateTimestamps();
            notifyLoaded(network);
            notifyLoadedCallback(network);
        }

        @Override
        public void onAdFailed(AdNetwork adNetwork, String error) {
            // Both flags are reset so a new load can start. The failure is counted against this
            // network in the tracker.
            AdLog.error(adNetwork.name() + ", Interstitials failed: " + error);
            if (this.owner != null) {
                this.owner.isLoaded = false;
                this.owner.isLoading = false;
            }
            notifyFailed(adNetwork);
        }

        @Override
        public void onAdClosed(AdNetwork network) {
            AdLog.debug(network.name() + ", " + "Interstitials closed");
            if (this.owner != null) {
                this.owner.isLoading = false;
                // Clearing isLoading before closeAd lets a caller that reacts to onFinished start
                // a new load at once.
                this.owner.closeAd();
            }
        }

        @Override
        public void onAdClicked(AdNetwork network) {
            AdLog.debug(network.name() + ", " + "Interstitials clicked");
            if (this.owner != null) {
                this.owner.isLoading = false;
                this.owner.notifyClicked();
            }
        }

        @Override
        public void onAdOpened(AdNetwork network) {
            AdLog.debug(network.name() + ", " + "Interstitials opened");
            // An open also restarts the isDelayElapsed and isExpired windows, because
            // updateTimestamps sets both times.
            updateTimestamps();
            if (this.owner != null) {
                this.owner.notifyOpened();
            }
        }

        @Override
        public void onAdImpression(AdNetwork network) {
            AdLog.debug(network.name() + ", " + "Interstitials impressions");
            updateTimestamps();
        }

        /**
         * Both timestamps get the current time, so after any load, open or impression the show
         * delay and the expiry both count from that moment.
         */
        private void updateTimestamps() {
            if (this.owner != null) {
                this.owner.isLoading = false;
                this.owner.lastLoadTime = System.currentTimeMillis();
                this.owner.lastShowTime = System.currentTimeMillis();
            }
        }

        private void notifyFailed(AdNetwork network) {
            if (this.owner != null) {
                this.owner.recordFailure(network);
            }
        }

        private void notifyLoaded(AdNetwork network) {
            if (this.owner != null) {
                this.owner.clearFailures(network);
            }
        }

        void notifyFailedCallback(AdNetwork network, String str) {
            // Fires at most once per loadAd, because the listener is nulled after it returns. If
            // it throws, the Throwable is swallowed and the listener stays set, so a later event
            // may call it again.
            if (this.owner != null && this.owner.loadCallback != null) {
                try {
                    this.owner.loadCallback.onAdFailed(network, str);
                    this.owner.loadCallback = null;
                } catch (Throwable th) {
                }
            }
        }

        void notifyLoadedCallback(AdNetwork network) {
            // Uses the same once-only rule as notifyFailedCallback: the listener is cleared only
            // if onAdLoaded returns normally.
            if (this.owner != null && this.owner.loadCallback != null) {
                try {
                    this.owner.loadCallback.onAdLoaded(network);
                    this.owner.loadCallback = null;
                } catch (Throwable th) {
                }
            }
        }
    }
}
