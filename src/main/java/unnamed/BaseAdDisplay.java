/*
 * Base for ad displays that wraps an interstitial loader from InterstitialFactory and manages
 * banner container lifecycles. Show calls forward to that loader, and when there is none they call
 * the callback's onFinished at once. Lifecycle callbacks walk a caller-supplied map of tag to
 * ViewGroup and pause, resume or destroy the ad views in each. hasAdPriority keeps static random
 * and counter state shared by all instances. The nested ContainerListener stores an AdHolder per
 * unit id and forwards ad events to that holder's AdUnit, which subclasses link into fallback
 * sequences.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdUnit;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

abstract class BaseAdDisplay implements AdContainer {
    /**
     * Static, so every display in the process draws from one generator.
     */
    private static final Random random = new Random();
    final Context context;
    /**
     * Static like adCounter: the throttle in hasAdPriority is shared across all instances, not
     * kept per display.
     */
    private static boolean lastRandomHit = false;
    private static int adCounter = 0;
    final InterstitialCallbacks adLoader;

    BaseAdDisplay(Context context) {
        this.context = context;
        // The factory receives this while the constructor is still running, before any subclass
        // field initializers; every method below guards against a null loader.
        adLoader = InterstitialFactory.getInstance(context, this);
    }

    @Override
    public void setAdListener(boolean showAds, AdLoadListener listener) {
        // The enabled flag is set before the load starts; without a loader the listener is never
        // called here.
        if (adLoader != null) {
            adLoader.setEnabled(showAds);
            adLoader.loadAd(listener);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onVisibilityChanged(boolean visible, Map<String, ViewGroup> adContainers) {
        // The visible flag is not read; every non-null container is resumed. A throw partway stops
        // the loop, leaves later containers untouched, and is only logged.
        if (adContainers == null) {
            return;
        }

        try {
            Set<String> keys = adContainers.keySet();
            for (String key : keys) {
                ViewGroup container = adContainers.get(key);
                if (container == null) {
                    continue;
                }
                AdViewManager.resumeAdViews(container);
            }
        } catch (Throwable t) {
            AdLog.error("Error while resume ad: " + t.getMessage());
        }
    }

    @Override
    public void onPause(boolean isPause, Map<String, ViewGroup> adContainers) {
        // Pauses whatever isPause says, with the same null skipping and log-on-throw handling as
        // onVisibilityChanged.
        if (adContainers == null) {
            return;
        }

        try {
            Set<String> keys = adContainers.keySet();
            for (String key : keys) {
                ViewGroup container = adContainers.get(key);
                if (container == null) {
                    continue;
                }
                AdViewManager.pauseAdViews(container);
            }
        } catch (Throwable t) {
            AdLog.error("Error while pause ad: " + t.getMessage());
        }
    }

    @Override
    public void onActivityStateChanged(boolean destroyed, Map<String, ViewGroup> adContainers) {
        // Destroys whatever the destroyed flag says, then empties the caller's own map, which the
        // caller sees afterwards. If a destroy throws, the clear is skipped and all entries
        // remain.
        if (adContainers == null) {
            return;
        }

        try {
            Set<String> keys = adContainers.keySet();
            for (String key : keys) {
                ViewGroup container = adContainers.get(key);
                if (container == null) {
                    continue;
                }
                AdViewManager.destroyAdViews(container);
            }

            adContainers.clear();
        } catch (Throwable t) {
            AdLog.error("Error while destroy ad: " + t.getMessage());
        }
    }

    @Override
    public void handleState(boolean show, Bundle inState) {

    }

    @Override
    public void handleRestore(boolean show, Bundle outState) {

    }

    void showNativeBannerFallback(ViewGroup container, AdHolder current) {

    }

    protected boolean isFanEnabled() {
        return true;
    }

    void showNativeLargeFallback(ViewGroup container, AdHolder current) {

    }

    /**
     * Admob disabled by default.
     *
     * @return true if enabled
     */
    protected boolean isAdMobEnabled() {
        return false;
    }

    /**
     * When both overrides return false this forces FAN on and AdMob off, so at least one of the
     * two flags written to AdPolicy is true. With the defaults here (true, false) the values pass
     * through unchanged.
     */
    protected void applyAdSettings() {
        boolean fanEnabled = isFanEnabled();
        boolean admobEnabled = isAdMobEnabled();
        if (!fanEnabled && !admobEnabled) {
            fanEnabled = true;
            admobEnabled = false;
        }

        AdPolicy.setAdmobEnabled(context, admobEnabled);
        AdPolicy.setFanEnabled(context, fanEnabled);
    }

    @Override
    public void setDefaultCleverAdPriority(List<AdNetwork> priority,
                                            List<AdNetwork> exclude,
                                            boolean fanEnabled,
                                            boolean admobEnabled) {
        // All four arguments are ignored; only the isFanEnabled and isAdMobEnabled overrides
        // decide what AdPolicy receives.
        applyAdSettings();
    }

    @Override
    public boolean isCleverAdEnabled() {
        // With upper 200 and bound 4, nextInt yields 0 to 199, of which 50 are multiples of 4, so
        // a random hit has a one-in-four chance before the counter rule applies.
        return hasAdPriority(/* Upper bound */ 200, 4);
    }

    @Override
    public boolean hasAdPriority(int upper, int bound) {
        // A random hit resets the counter to 1; a miss increments it and forces true at each
        // multiple of 5. Traced from a hit, misses take it to 2, 3, 4 (false) and 5 (true), so at
        // most three false results follow a random hit. A counter hit does not reset it, so the
        // next forced true comes on the fifth miss after. A bound of 0 throws ArithmeticException.
        lastRandomHit = random != null && random.nextInt(upper) % bound == 0;
        if (!lastRandomHit) {
            lastRandomHit = ++adCounter % 5 == 0;
        } else {
            adCounter = 1;
        }

        return lastRandomHit;
    }

    @Override
    public void showAfterDelay(AdCallback callback, int delayMs) {
        // Like show and showWithCandidates: without a loader the callback finishes immediately, so
        // the caller's continuation still runs, and a null callback is tolerated.
        if (adLoader != null) {
            adLoader.showAfterDelay(callback, delayMs);
        } else {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    @Override
    public void show(AdCallback callback, boolean force) {
        if (adLoader != null) {
            adLoader.show(callback, force);
        } else {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    @Override
    public void showWithCandidates(AdCallback callback, List<AdNetwork> ads) {
        if (adLoader != null) {
            adLoader.showWithCandidates(callback, ads);
        } else {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // False whenever there is no loader.
        return adLoader != null && adLoader.isAdReady();
    }

    @Override
    public boolean isDelayElapsed(int delayMs) {
        return adLoader != null && adLoader.isDelayElapsed(delayMs);
    }

    void showWithConfig(ViewGroup container, AdConfig current) {

    }

    void showRectangleFallback(ViewGroup container, AdHolder current) {

    }

    void showBannerFallback(ViewGroup container, AdHolder current) {

    }

    void dispatchToListener(ContainerListener listener, AdHolder current) {
        // Stores the holder in the listener's map under the holder's tag; a null listener makes
        // this a no-op.
        if (listener != null) {
            listener.setContainer(current);
        }
    }

    void logLoading(String adType, AdNetwork network) {
        AdLog.debug(BaseAdDisplay.class.getSimpleName() + ", Ad is loading [net: "
                + network.name() + ", type: " + adType + "]");
    }

    void showDisabledFallback(ViewGroup container, AdHolder current) {
        // Sends a failure through AdViewHelper to the holder's AdUnit when neither network flag is
        // on; a null holder gets no report.
        if (current != null) {
            String reason = BaseAdDisplay.class.getSimpleName()
                    + ", AdUtil.isFanEnable() and AdUtil.isAdMobEnable() is false.";
            reportFailure(container, current.getAdInfo(), reason);
        }
    }

    private void reportFailure(ViewGroup container, AdUnit callback, String reason) {
        AdViewHelper.onAdFailed(container, callback, reason);
    }

    /**
     * An AdUnit that displays nothing itself: showAd, onAdRendered and onAdReady look up the
     * holder registered for its current unit id and forward to that holder's AdUnit. The map
     * belongs to each instance, so each listener keeps its own holders.
     */
    static class ContainerListener extends AdUnit {
        private final Map<String, AdHolder> containers = new ConcurrentHashMap<>();

        @Override
        public void showAd(ViewGroup container, String tag) {
            final AdUnit l = getAdListener();
            if (l != null) {
                l.showAd(container, tag);
            }
        }

        @Override
        public void onAdRendered(ViewGroup container, Object info) {
            final AdUnit l = getAdListener();
            if (l != null) {
                l.onAdRendered(container, info);
            }
        }

        @Override
        public void onAdReady() {
            final AdUnit l = getAdListener();
            if (l != null) {
                l.onAdReady();
            }
        }

        void setContainer(AdHolder info) {
            // The tag becomes both this listener's unit id and the map key; a null tag leaves the
            // unit id and map unchanged.
            String unitId = AdViewHelper.getAdTag(info);
            if (unitId == null) {
                return;
            }

            setUnitId(unitId);

            try {
                if (info != null) {
                    containers.put(unitId, info);
                } else {
                    // A null holder that still yields a tag stores EMPTY, with its shared index
                    // reset to 0, because ConcurrentHashMap rejects null values.
                    AdHolder empty = AdConfig.EMPTY;
                    empty.setIndex(0);

                    containers.put(unitId, empty);
                }
            } catch (Throwable t) {
                AdLog.error("setAdContainer: " + t.getMessage());
            }
        }

        void removeContainer() {
            // Removes only the entry for the current unit id; holders stored under earlier ids
            // stay in the map.
            String unitId = getUnitId();
            if (unitId != null) {
                try {
                    containers.remove(unitId);
                } catch (Throwable t) {
                    // Ignore
                }
            }
        }

        /**
         * Never returns null: a missing unit id or map entry yields AdConfig.EMPTY, whose
         * listener's showAd does nothing.
         */
        AdHolder getContainer() {
            AdHolder holder = null;
            String unitId = getUnitId();
            if (unitId != null) {
                try {
                    holder = containers.get(unitId);
                } catch (Throwable ignored) {
                    // Ignore
                }
            }

            return holder == null ? AdConfig.EMPTY : holder;
        }

        private AdUnit getAdListener() {
            AdHolder container = getContainer();
            // getContainer returns EMPTY rather than null, so this is null only when the holder's
            // AdUnit is.
            return container != null ? container.getAdInfo() : null;
        }

        int getIndex(AdHolder info) {
            return info != null ? info.getIndex() : 0;
        }

        void resetPosition() {
            setPosition(0);
        }

        void setPosition(int pos) {
            // With no registered holder this writes the index of the shared EMPTY instance.
            AdHolder container = getContainer();
            if (container != null) {
                container.setIndex(pos);
            }
        }

        AdStyle getAdRequest(AdHolder info) {
            return info != null ? info.getMediaInfo() : null;
        }

        List<AdNetwork> getAds(AdHolder current) {
            // Never null: a null holder or a null list becomes an immutable empty list, so
            // getAdCount gives 0 for both.
            if (current != null) {
                List<AdNetwork> ads = current.getAds();
                if (ads != null) {
                    return ads;
                }
            }
            return Collections.emptyList();
        }

        boolean isLoaded(AdHolder current) {
            return current != null && current.isReady();
        }

        int getAdCount(AdHolder current) {
            return getAds(current).size();
        }
    }
}
