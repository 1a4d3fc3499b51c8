/*
 * Lets an InterstitialManager built around this loader handle loading and showing while the
 * manager has a host, falling back to the inherited network chain otherwise. Each lifecycle and
 * state call runs the inherited behavior first and then the manager's.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;

/**
 * Interstitial loader that forwards lifecycle and state events to an InterstitialManager.
 */
class LifecycleInterstitialAdLoader extends InterstitialAdLoader {

    /**
     * Assigned only after super(activity) returns, so it is null while the superclass constructor
     * runs; the null checks cover overridden methods called in that window.
     */
    private final InterstitialManager lifecycleCallbacks;

    LifecycleInterstitialAdLoader(Activity activity) {
        super(activity);
        lifecycleCallbacks = new InterstitialManager(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleCallbacks != null) lifecycleCallbacks.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleCallbacks != null) lifecycleCallbacks.onResume();
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        if (lifecycleCallbacks != null) lifecycleCallbacks.onSaveState(outState);
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        if (lifecycleCallbacks != null) lifecycleCallbacks.onRestoreState(state);
    }

    @Override
    public void onCandidatesLoaded(List<AdNetwork> candidates) {
        if (lifecycleCallbacks != null) {
            // Candidate lists go to the manager's loadByPriority in place of the inherited
            // handling.
            lifecycleCallbacks.loadByPriority(candidates);
        } else {
            super.onCandidatesLoaded(candidates);
        }
    }

    @Override
    protected void onLoadStart() {
        // Holds lock, taken from the superclass, while choosing between the manager's next load
        // and the inherited chain.
        synchronized (lock) {
            if (lifecycleCallbacks != null && lifecycleCallbacks.hasHost()) {
                lifecycleCallbacks.loadNext();
            } else {
                onTimeout();
            }
        }
    }

    @Override
    void onTimeout() {
        // Calls InterstitialAdLoader.onLoadStart directly, bypassing the override above, so a
        // timeout starts the FAN/ADM chain instead of asking the manager again.
        super.onLoadStart();
    }

    @Override
    protected boolean tryShowAd(AdCallback callback) {
        boolean showed = false;
        if (lifecycleCallbacks != null && lifecycleCallbacks.hasHost()) {
            showed = lifecycleCallbacks.showAnyLoaded();
        }
        // The inherited show runs only when the manager showed nothing, and it is what finishes
        // the callback when no ad is ready.
        return showed || super.tryShowAd(callback);
    }

    @Override
    protected boolean tryShowAdWithCandidates(AdCallback callback, List<AdNetwork> candidates) {
        boolean showed = false;
        if (lifecycleCallbacks != null && lifecycleCallbacks.hasHost()) {
            showed = lifecycleCallbacks.showAnyFromList(candidates);
        }
        return showed || super.tryShowAdWithCandidates(callback, candidates);
    }

    @Override
    public boolean isAdReady() {
        boolean ready = false;
        if (lifecycleCallbacks != null && lifecycleCallbacks.hasHost()) {
            // Only the manager's FAN state counts as ready here; otherwise the inherited readiness
            // check decides.
            ready = lifecycleCallbacks.isFanLoaded();
        }
        return ready || super.isAdReady();
    }

}
