/*
 * Puts an InterstitialManager in front of LegacyInterstitial. Lifecycle and state calls reach the
 * superclass first and then the manager. Loading and showing try the manager first and fall back
 * to the superclass when the manager has no host or shows nothing. Load start runs under the
 * shared lock.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;

@Deprecated
class ActivityInterstitial extends LegacyInterstitial {
    /**
     * Field initializers run after the superclass constructor, so any override reached during
     * super(...) would see helper as null. The null checks below cover that case.
     */
    private final InterstitialManager helper = new InterstitialManager(this);

    ActivityInterstitial(Activity activity) {
        super(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (helper != null) {
            helper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (helper != null) {
            helper.onResume();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        if (helper != null) {
            helper.onSaveState(outState);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (helper != null) {
            helper.onRestoreState(savedInstanceState);
        }
    }

    @Override
    public void onCandidatesLoaded(List<AdNetwork> candidates) {
        if (helper != null) {
            // The candidate list goes only to the manager. The superclass sees it only when there
            // is no helper.
            helper.loadByPriority(candidates);
        } else {
            super.onCandidatesLoaded(candidates);
        }
    }

    @Override
    protected void onLoadStart() {
        // Holding the shared lock keeps this load start from running alongside other code that
        // synchronizes on lock.
        synchronized (lock) {
            if (helper != null && helper.hasHost()) {
                helper.loadNext();
            } else {
                // With no host, loading falls back to the superclass path through onTimeout.
                onTimeout();
            }
        }
    }

    @Override
    void onTimeout() {
        // This calls super.onLoadStart directly rather than this class's override, which would
        // call onTimeout again without end when there is no host.
        super.onLoadStart();
    }

    @Override
    protected boolean tryShowAd(AdCallback adCallback) {
        // Short-circuits: the superclass show is tried only when the manager has no host or fails
        // to show a loaded ad.
        boolean result = helper != null && helper.hasHost() && helper.showAnyLoaded();
        return result || super.tryShowAd(adCallback);
    }

    @Override
    protected boolean tryShowAdWithCandidates(AdCallback adCallback, List<AdNetwork> candidates) {
        // Works like tryShowAd, but the manager is limited to the given candidate networks before
        // falling back.
        boolean result = helper != null && helper.hasHost() && helper.showAnyFromList(candidates);
        return result || super.tryShowAdWithCandidates(adCallback, candidates);
    }

    @Override
    public boolean isAdReady() {
        // Ready if the manager reports a loaded ad, otherwise whatever the superclass readiness
        // check returns.
        boolean result = helper != null && helper.hasHost() && helper.isFanLoaded();
        return result || super.isAdReady();
    }
}
