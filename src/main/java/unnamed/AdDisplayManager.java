/*
 * Picks which ad network and format to load into a view container for five ad slots: native banner
 * (slot 0), native large (1), banner (2), rectangle (3) and a config-driven "net" slot (4). Each
 * display method takes the listener's current index, chooses a network from the request's own list
 * and then the shared AdPriorityManager list, advances the listener's position and calls a
 * network-specific loader. Each slot has a SlotListener that counts message callbacks, decides
 * whether to try the next entry by posting another display pass to a Handler, and caps attempts at
 * the priority-list size. Per-slot counters and the per-slot failure counts held in
 * AdPriorityManager are cleared when an ad renders.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdPriorityManager;

import java.util.List;

/**
 * Holds one listener per slot and routes every display pass for a slot through that slot's
 * listener, so the counter fields below are shared between the listeners and the display methods.
 */
final class AdDisplayManager {

    /**
     * Attempt counter for the native-large slot (slot 1), raised by nativeLargeListener and
     * cleared on render or when it passes the cap.
     */
    int nativeCount;
    /**
     * Source of the shared priority list, its length and the per-slot, per-network failure counts;
     * most methods fall back to NONE, 0 or 10 when it is null.
     */
    final private AdPriorityManager adPriority;
    final private BaseAdDisplay host;

    /**
     * Requires the host before anything reads a context, because getContext() goes through it.
     */
    AdDisplayManager(BaseAdDisplay baseAdDisplay) {
        host = baseAdDisplay;
        adPriority = AdPriorityManager.getInstance();
        adPriority.loadNativeAdPriority(getContext());
        // Every slot counter starts at zero, so the first pass of each slot is never capped.
        nativeBannerCount = 0;
        nativeCount = 0;
        bannerCount = 0;
        rectangleCount = 0;
        netCount = 0;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager. Retries
     * are posted here so the next display pass runs later on that thread rather than inside the
     * callback that reported the previous result.
     */
    private final Handler handler = new Handler();

    /**
     * Attempt counter for the native-banner slot (slot 0), owned by nativeListener.
     */
    int nativeBannerCount;
    /**
     * Listener for slot 0; its display pass is displayNativeBannerAd and its render clears slot 0
     * failure counts.
     */
    private final BaseAdDisplay.ContainerListener nativeListener = new SlotListener() {

        @Override
        void onAdShown(int position) {
            // Counts only callbacks whose index reads 0, so later entries in the same chain do not
            // raise the counter.
            if (position == 0) {
                nativeBannerCount++;
            }
        }

        @Override
        void showAd(ViewGroup container, AdHolder adHolder) {
            // Caps the slot at the priority-list length: with 3 priority entries the count must
            // reach 4 before the pass is replaced by the fallback. The counter is zeroed first so
            // the next request starts uncapped.
            if (nativeBannerCount > 0 && nativeBannerCount > getMaxAdSize()) {
                nativeBannerCount = 0;
                showFallback(container, "NativeBannerAd, The ad max size: " + getMaxAdSize());
                return;
            }
            displayNativeBannerAd(container, adHolder);
        }

        @Override
        public void onAdRendered(ViewGroup container, Object ad) {
            // A rendered ad ends the chain: the counter and the slot 0 failure counts are cleared
            // before the base reset of the position runs in super.
            nativeBannerCount = 0;
            resetAdSlot(0);
            super.onAdRendered(container, ad);
        }
    };

    /**
     * Listener for slot 1, feeding displayNativeLargeAd; same counting, cap and reset pattern as
     * the slot 0 listener.
     */
    private final BaseAdDisplay.ContainerListener nativeLargeListener = new SlotListener() {
        @Override
        void onAdShown(int position) {
            if (position == 0) {
                nativeCount++;
            }
        }

        @Override
        void showAd(ViewGroup container, AdHolder adHolder) {
            // Same cap rule as slot 0, measured on nativeCount against the priority-list length.
            if (nativeCount > 0 && nativeCount > getMaxAdSize()) {
                nativeCount = 0;
                showFallback(container, "NativeAd, The ad max size: " + getMaxAdSize());
                return;
            }
            displayNativeLargeAd(container, adHolder);
        }

        @Override
        public void onAdRendered(ViewGroup container, Object ad) {
            // Clears slot 1 state only; other slots keep their counters and failure counts.
            nativeCount = 0;
            resetAdSlot(1);
            super.onAdRendered(container, ad);
        }
    };

    /**
     * Attempt counter for the banner slot (slot 2), owned by bannerListener.
     */
    int bannerCount;
    /**
     * Listener for slot 2, feeding displayBannerAd.
     */
    private final BaseAdDisplay.ContainerListener bannerListener = new SlotListener() {

        @Override
        void onAdShown(int position) {
            if (position == 0) {
                bannerCount++;
            }
        }

        @Override
        void showAd(ViewGroup container, AdHolder adHolder) {
            // Same cap rule, measured on bannerCount.
            if (bannerCount > 0 && bannerCount > getMaxAdSize()) {
                bannerCount = 0;
                showFallback(container, "BannerAd, The ad max size: " + getMaxAdSize());
                return;
            }
            displayBannerAd(container, adHolder);
        }

        @Override
        public void onAdRendered(ViewGroup container, Object ad) {
            // Rendering a banner clears slot 2 failure counts, so a network that was switched
            // earlier starts fresh next time.
            bannerCount = 0;
            resetAdSlot(2);
            super.onAdRendered(container, ad);
        }
    };

    /**
     * Attempt counter for the config-driven slot (slot 4), owned by netListener.
     */
    int netCount;
    /**
     * Listener for slot 4, whose request must be an AdConfig because the format is read from its
     * builder.
     */
    private final BaseAdDisplay.ContainerListener netListener = new SlotListener() {

        @Override
        void onAdShown(int position) {
            if (position == 0) {
                netCount++;
            }
        }

        @Override
        void showAd(ViewGroup container, AdHolder adHolder) {
            // Same cap rule, measured on netCount.
            if (netCount > 0 && netCount > getMaxAdSize()) {
                netCount = 0;
                showFallback(container, "NetDisplayRequest, The ad max size: " + getMaxAdSize());
                return;
            }
            final AdConfig adConfig;
            // Any holder that is not an AdConfig, including null, clears the counter and goes to
            // the fallback with a fixed message instead of reaching displayNetAd.
            if (adHolder instanceof AdConfig) {
                adConfig = (AdConfig) adHolder;
            } else {
                netCount = 0;
                adConfig = null;
            }
            if (adConfig != null) {
                displayNetAd(container, adConfig);
            } else {
                showFallback(container, "NetDisplayRequest, adRequest is null");
            }
        }

        @Override
        public void onAdRendered(ViewGroup container, Object ad) {
            // Slot 4 state is cleared through resetAdSlot(4), matching the slot number used for
            // this listener.
            netCount = 0;
            resetAdSlot(4);
            super.onAdRendered(container, ad);
        }
    };

    /**
     * Attempt counter for the rectangle slot (slot 3), owned by rectangleListener.
     */
    int rectangleCount;
    /**
     * Listener for slot 3, feeding displayRectangleAd.
     */
    private final BaseAdDisplay.ContainerListener rectangleListener = new SlotListener() {
        @Override
        void onAdShown(int position) {
            if (position == 0) {
                rectangleCount++;
            }
        }

        @Override
        void showAd(ViewGroup container, AdHolder adHolder) {
            // Same cap rule, measured on rectangleCount.
            if (rectangleCount > 0 && rectangleCount > getMaxAdSize()) {
                rectangleCount = 0;
                showFallback(container, "RectangleBannerAd, The ad max size: " + getMaxAdSize());
                return;
            }
            displayRectangleAd(container, adHolder);
        }

        @Override
        public void onAdRendered(ViewGroup container, Object ad) {
            // Clears slot 3 state; slot numbers here must match the ones passed to
            // checkAdFrequency in the display methods.
            rectangleCount = 0;
            resetAdSlot(3);
            super.onAdRendered(container, ad);
        }
    };

    /**
     * Acts only when the flag is false, detaching the container from each of the five listeners in
     * turn.
     */
    void recycleListeners(boolean recycle) {
        if (!recycle) {
            // One try block covers all five removals, so a throw from one listener skips the
            // listeners after it and is only logged.
            try {
                nativeLargeListener.removeContainer();
                nativeListener.removeContainer();
                bannerListener.removeContainer();
                rectangleListener.removeContainer();
                netListener.removeContainer();
            } catch (Throwable t) {
                AdLog.error(AdDisplayManager.class.getSimpleName() + ", " + "Error while recycle listener: " + t.getMessage());
            }
        }
    }

    /**
     * Passes the two network lists and their clear flags to AdPriorityManager together with the
     * host's context.
     */
    void setDefaultPriority(List<AdNetwork> cleverNative, List<AdNetwork> cleverContent,
                            boolean clearNativePreviousPriority, boolean clearContentPreviousPriorities) {
        if (adPriority != null) {
            adPriority.setDefaultPriorities(getContext(), cleverNative, cleverContent,
                    clearNativePreviousPriority, clearContentPreviousPriorities);
        } else if (hasHost()) {
            host.applyAdSettings();
            AdLog.debug(AdDisplayManager.class.getSimpleName() + ", setDefaultCleverAdPriority(...): adPriority must not be null");
        } else {
            AdLog.error(AdDisplayManager.class.getSimpleName() + "SimpleAdDisplay must not be null");
        }
    }

    boolean hasHost() {
        return host != null;
    }

    // True when the network repeats, or when it has already been tried twice in this slot
    private boolean checkAdFrequency(int slot, AdNetwork previousAd, AdNetwork currentAd) {
        boolean adSwitch = previousAd == currentAd;
        if (!adSwitch && adPriority != null) {
            try {
                int failureCount = adPriority.getFailureCount(slot, currentAd);
                adSwitch = failureCount >= 2;
                if (adSwitch) {
                    adPriority.clearFailureCount(slot, currentAd);
                } else {
                    adPriority.setFailureCount(slot, currentAd, failureCount + 1);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return adSwitch;
    }

    /**
     * Clears every network's failure count for one slot; the listeners call this when an ad
     * renders.
     */
    private void resetAdSlot(int slot) {
        if (adPriority != null) {
            adPriority.clearFailureCounts(slot);
        }
    }

    /**
     * Returns null without a host, and that null reaches loadNativeAdPriority and every loader.
     */
    private Context getContext() {
        if (hasHost()) {
            return host.getContext();
        }
        return null;
    }

    /**
     * Logs the network, format label, switch flag and position as "index/priority count", or
     * "index/na" without a priority manager. Callers only pass networks already checked against
     * null and NONE, because name() is called directly.
     */
    private void logAdLoading(String type, AdNetwork adNetwork, boolean updated, int index) {
        AdLog.debug(new StringBuilder(AdDisplayManager.class.getSimpleName()).append(", ")
                .append("Ad is loading")
                .append(" [net: ").append(adNetwork.name())
                .append(", type: ").append(type)
                .append(", switch: ").append(updated)
                .append(", index: ").append(index).append("/")
                .append(adPriority != null ? adPriority.getPriorityCount() : "na")
                .append("]")
                .toString());
    }

    /**
     * Treats the request's list and the priority list as one sequence. Non-cyclic with list [A,
     * B]: index 1 gives B and index 3 gives priority entry 1.
     */
    private AdNetwork pickAd(List<AdNetwork> adNetworks, boolean cyclic, int index) {
        boolean isFilled = adNetworks != null && !adNetworks.isEmpty();
        if (cyclic && isFilled) {
            // A cyclic request wraps within its own list: with 2 entries, index 5 gives entry 1;
            // any negative index gives NONE.
            return index > -1 ? adNetworks.get(index % adNetworks.size()) : AdNetwork.NONE;
        } else if (isFilled) {
            if (index > -1 && index < adNetworks.size()) {
                return adNetworks.get(index);
            } else {
                return getAdAt(index - adNetworks.size());
            }
        } else {
            // With a null or empty list the index goes straight into the priority list.
            return getAdAt(index);
        }
    }

    /**
     * Without a priority manager, every position past the request's own list resolves to NONE,
     * which the display methods treat as the fallback case.
     */
    private AdNetwork getAdAt(int idx) {
        return adPriority != null ? adPriority.getAdNetwork(idx) : AdNetwork.NONE;
    }

    /**
     * Mirrors pickAd one position earlier, so it finds the network tried just before this one.
     * Position 0 has no predecessor and gives NONE. Example: with 3 list entries and position 3,
     * it reads the last list entry.
     */
    private AdNetwork getPreviousAd(List<AdNetwork> adNetworks, boolean cyclic, int selectedIndex) {
        boolean isFilled = adNetworks != null && !adNetworks.isEmpty();
        if (cyclic && isFilled) {
            return selectedIndex > 0 ? adNetworks.get((selectedIndex - 1) % adNetworks.size()) : AdNetwork.NONE;
        } else if (isFilled) {
            // The boundary is inclusive: with 3 entries, position 4 steps into the priority list
            // at index 0, since position 3 was the last list entry.
            if (selectedIndex <= adNetworks.size()) {
                return selectedIndex > 0 ? adNetworks.get(selectedIndex - 1) : AdNetwork.NONE;
            } else {
                return getAdAt(selectedIndex - adNetworks.size() - 1);
            }
        } else {
            return getAdAt(selectedIndex - 1);
        }
    }

    /**
     * A null holder never excludes; otherwise the holder's own exclusion set decides.
     */
    private boolean isExcluded(AdHolder adHolder, AdNetwork currentAd) {
        return adHolder != null && adHolder.containsAd(currentAd);
    }

    /**
     * Reads one entry from the priority list chosen by fromClever, or NONE without a manager.
     */
    AdNetwork getAd(int idx, boolean fromClever) {
        return adPriority != null ? adPriority.getAdNetwork(idx, fromClever) : AdNetwork.NONE;
    }

    /**
     * Length of the priority list chosen by the flag, or 0 without a manager.
     */
    int getAdSize(boolean clever) {
        return adPriority != null ?
                adPriority.getPriorityCount(clever)
                : 0;
    }

    /**
     * Runs one pass for slot 0. A null, NONE or DEFAULT pick goes to the host's native-banner
     * fallback. An excluded pick is reported as a failure without loading. Otherwise it loads
     * through the picked network in a format that depends on the switch flag.
     */
    void displayNativeBannerAd(ViewGroup container, AdHolder adHolder) {
        int index = nativeListener.getIndex(adHolder);
        List<AdNetwork> adNetworks = nativeListener.getAds(adHolder);
        boolean isCyclic = nativeListener.isLoaded(adHolder);
        AdNetwork currentAd = pickAd(adNetworks, isCyclic, index);
        if (currentAd == null || AdNetwork.NONE == currentAd || AdNetwork.DEFAULT == currentAd) {
            host.showNativeBannerFallback(container, adHolder);
            return;
        }
        // Skipping an excluded network still advances the position to index + 1 and reports
        // "<name>: ad ignore" through the listener, so the chain continues from the next entry
        // instead of stopping.
        if (isExcluded(adHolder, currentAd)) {
            host.dispatchToListener(nativeListener, adHolder);
            nativeListener.setPosition(index + 1);
            AdViewHelper.onAdFailed(container, nativeListener,
                    currentAd.name() + ": ad ignore");
            return;
        }
        AdNetwork previousAd = getPreviousAd(adNetworks, isCyclic, index);
        // The switch flag is true when this network repeats the previous one or has reached its
        // failure limit in slot 0. It picks the alternative format in the switch below, as the
        // "primary|alternate" log label describes.
        boolean updated = checkAdFrequency(0, previousAd, currentAd);
        int priorityIdx = index + 1;
        logAdLoading("Native (Medium|Banner)|Banner", currentAd, updated, priorityIdx);
        // The position is set to index + 1 only after the host has dispatched the listener and the
        // request has been read, so it already points past the network being tried when the loader
        // starts.
        host.dispatchToListener(nativeListener, adHolder);
        AdStyle adRequest = nativeListener.getAdRequest(adHolder);
        nativeListener.setPosition(priorityIdx);
        switch (currentAd) {
            case ADM:
                // For ADM the switch flag, or native mode OFF, gives a smart banner. Otherwise
                // UNIFIED mode gives a unified native medium ad, and any other mode gives the
                // medium native view.
                if (updated
                        || AdPolicy.isNativeMode(AdModes.NativeAdMode.OFF)) {
                    BannerAdHelper.loadSmartBannerAd(getContext(), container, adRequest, nativeListener);
                } else if (AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED)) {
                    NativeAdHelper.loadNativeMedium(getContext(), container, adRequest, nativeListener);
                } else {
                    NativeAdViews.showMediumNativeAd(getContext(), container, adRequest, nativeListener);
                }
                break;
            case DFP:
                // DFP follows the same three-way choice using the DFP native mode setting, with a
                // plain banner as the switched or OFF format.
                if (updated
                        || AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadBanner(getContext(), container, adRequest, nativeListener);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                    DfpUnifiedLoader.loadMediumUnifiedAd(getContext(), container, adRequest, nativeListener);
                } else {
                    DfpContentLoader.loadMediumNativeAd(getContext(), container, adRequest, nativeListener);
                }
                break;
            case MAD:
                // MAD ignores the switch flag and always loads its native banner.
                MadNativeAds.loadNativeBannerAd(getContext(), container, adRequest, nativeListener);
                break;
            case FAN:
                // FAN swaps from the 120 native banner to a standard banner when switched.
                if (updated) {
                    FanAdLoader.loadBanner(getContext(), container, adRequest, nativeListener);
                } else {
                    FanAdLoader.loadNativeBanner120(getContext(), container, adRequest, nativeListener);
                }
                break;
            // Any other network value also ends in the native-banner fallback rather than loading.
            default:
                host.showNativeBannerFallback(container, adHolder);
                break;
        }
    }

    /**
     * Slot 1 pass with the same pick, exclusion and switch steps as the native-banner pass, using
     * large formats and the native-large fallback.
     */
    void displayNativeLargeAd(ViewGroup container, AdHolder adHolder) {
        int index = nativeLargeListener.getIndex(adHolder);
        List<AdNetwork> adNetworks = nativeLargeListener.getAds(adHolder);
        boolean isCyclic = nativeLargeListener.isLoaded(adHolder);
        AdNetwork currentAd = pickAd(adNetworks, isCyclic, index);
        if (currentAd == null
                || AdNetwork.NONE == currentAd
                || AdNetwork.DEFAULT == currentAd) {
            host.showNativeLargeFallback(container, adHolder);
        } else if (isExcluded(adHolder, currentAd)) {
            host.dispatchToListener(nativeLargeListener, adHolder);
            nativeLargeListener.setPosition(index + 1);
            // Unlike the slot 0 and slot 4 passes, the ignore message here uses getLabel() rather
            // than name().
            AdViewHelper.onAdFailed(container, nativeLargeListener,
                    currentAd.getLabel() + ": ad ignore");
        } else {
            AdNetwork previousAd = getPreviousAd(adNetworks, isCyclic, index);
            // Failure counts are tracked under slot 1, separate from the other slots even for the
            // same network.
            boolean updated = checkAdFrequency(1, previousAd, currentAd);
            int priorityIdx = index + 1;
            logAdLoading("Native large|Rectangle banner", currentAd, updated, priorityIdx);
            host.dispatchToListener(nativeLargeListener, adHolder);
            AdStyle adRequest = nativeLargeListener.getAdRequest(adHolder);
            nativeLargeListener.setPosition(priorityIdx);
            switch (currentAd) {
                case ADM:
                    // Switched or native-OFF ADM falls back to a medium rectangle banner in place
                    // of a large native ad.
                    if (updated
                            || AdPolicy.isNativeMode(AdModes.NativeAdMode.OFF)) {
                        BannerAdHelper.loadMediumRectangleAd(getContext(), container, adRequest, nativeLargeListener);
                    } else if (AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED)) {
                        NativeAdHelper.loadNativeLarge(getContext(), container, adRequest, nativeLargeListener);
                    } else {
                        NativeAdViews.showLargeNativeAd(getContext(), container, adRequest, nativeLargeListener);
                    }
                    break;
                case DFP:
                    // DFP mirrors the ADM choice: a medium rectangle when switched or native-OFF,
                    // otherwise a unified or content large native ad.
                    if (updated
                            || AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                        DfpAds.loadMediumRectangle(getContext(), container, adRequest, nativeLargeListener);
                    } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                        DfpUnifiedLoader.loadLargeUnifiedAd(getContext(), container, adRequest, nativeLargeListener);
                    } else {
                        DfpContentLoader.loadLargeNativeAd(getContext(), container, adRequest, nativeLargeListener);
                    }
                    break;
                case MAD:
                    MadNativeAds.loadNativeAd(getContext(), container, adRequest, nativeLargeListener);
                    break;
                case FAN:
                    // FAN loads a rectangle when switched, otherwise its custom native ad.
                    if (updated) {
                        FanAdLoader.loadRectangle(getContext(), container, adRequest, nativeLargeListener);
                    } else {
                        FanAdLoader.loadCustomNativeAd(getContext(), container, adRequest, nativeLargeListener);
                    }
                    break;
                default:
                    host.showNativeLargeFallback(container, adHolder);
                    break;
            }
        }
    }

    /**
     * Slot 3 pass: the rectangle banner is the primary format and a large native ad is the
     * switched format, the reverse of slot 1.
     */
    void displayRectangleAd(ViewGroup container, AdHolder adHolder) {
        int index = rectangleListener.getIndex(adHolder);
        List<AdNetwork> adNetworks = rectangleListener.getAds(adHolder);
        boolean isCyclic = rectangleListener.isLoaded(adHolder);
        AdNetwork currentAd = pickAd(adNetworks, isCyclic, index);
        if (currentAd == null
                || AdNetwork.NONE == currentAd
                || AdNetwork.DEFAULT == currentAd) {
            host.showRectangleFallback(container, adHolder);
        } else if (isExcluded(adHolder, currentAd)) {
            host.dispatchToListener(rectangleListener, adHolder);
            rectangleListener.setPosition(index + 1);
            AdViewHelper.onAdFailed(container, rectangleListener,
                    currentAd.getLabel() + ": ad ignore");
        } else {
            AdNetwork previousAd = getPreviousAd(adNetworks, isCyclic, index);
            boolean updated = checkAdFrequency(3, previousAd, currentAd);
            int priorityIdx = index + 1;
            logAdLoading("Rectangle banner|Native large", currentAd, updated, priorityIdx);
            host.dispatchToListener(rectangleListener, adHolder);
            AdStyle adRequest = rectangleListener.getAdRequest(adHolder);
            rectangleListener.setPosition(priorityIdx);
            switch (currentAd) {
                case ADM:
                    // Inverted branch order compared with slot 1: an unswitched ADM pick always
                    // gets the medium rectangle, and only a switched pick consults native mode,
                    // which can still keep the rectangle when native mode is OFF.
                    if (!updated) {
                        BannerAdHelper.loadMediumRectangleAd(getContext(), container, adRequest, rectangleListener);
                    } else if (AdPolicy.isNativeMode(AdModes.NativeAdMode.OFF)) {
                        BannerAdHelper.loadMediumRectangleAd(getContext(), container, adRequest, rectangleListener);
                    } else if (AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED)) {
                        NativeAdHelper.loadNativeLarge(getContext(), container, adRequest, rectangleListener);
                    } else {
                        NativeAdViews.showLargeNativeAd(getContext(), container, adRequest, rectangleListener);
                    }
                    break;
                case DFP:
                    // The DFP branch is not inverted like ADM: a switched pick still gets the
                    // medium rectangle, and an unswitched one follows the native mode.
                    if (updated
                            || AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                        DfpAds.loadMediumRectangle(getContext(), container, adRequest, rectangleListener);
                    } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                        DfpUnifiedLoader.loadLargeUnifiedAd(getContext(), container, adRequest, rectangleListener);
                    } else {
                        DfpContentLoader.loadLargeNativeAd(getContext(), container, adRequest, rectangleListener);
                    }
                    break;
                case MAD:
                    MadNativeAds.loadNativeAd(getContext(), container, adRequest, rectangleListener);
                    break;
                case FAN:
                    // FAN is inverted too: the custom native ad only when switched, otherwise the
                    // rectangle.
                    if (updated) {
                        FanAdLoader.loadCustomNativeAd(getContext(), container, adRequest, rectangleListener);
                    } else {
                        FanAdLoader.loadRectangle(getContext(), container, adRequest, rectangleListener);
                    }
                    break;
                default:
                    host.showRectangleFallback(container, adHolder);
                    break;
            }
        }
    }

    /**
     * Slot 2 pass: a banner is the primary format and a small native ad the switched format.
     */
    void displayBannerAd(ViewGroup container, AdHolder adHolder) {
        int index = bannerListener.getIndex(adHolder);
        List<AdNetwork> adNetworks = bannerListener.getAds(adHolder);
        boolean isCyclic = bannerListener.isLoaded(adHolder);
        AdNetwork currentAd = pickAd(adNetworks, isCyclic, index);
        if (currentAd == null
                || AdNetwork.NONE == currentAd
                || AdNetwork.DEFAULT == currentAd) {
            host.showBannerFallback(container, adHolder);
        } else if (isExcluded(adHolder, currentAd)) {
            host.dispatchToListener(bannerListener, adHolder);
            bannerListener.setPosition(index + 1);
            AdViewHelper.onAdFailed(container, bannerListener,
                    currentAd.getLabel() + ": ad ignore");
        } else {
            AdNetwork previousAd = getPreviousAd(adNetworks, isCyclic, index);
            boolean updated = checkAdFrequency(2, previousAd, currentAd);
            int priorityIdx = index + 1;
            logAdLoading("Banner|Native small", currentAd, updated, priorityIdx);
            host.dispatchToListener(bannerListener, adHolder);
            AdStyle adRequest = bannerListener.getAdRequest(adHolder);
            bannerListener.setPosition(priorityIdx);
            switch (currentAd) {
                case ADM:
                    // A small native ad is used only when switched and native mode is not OFF,
                    // UNIFIED choosing the unified loader. Every other case gets a smart banner.
                    if (updated && !AdPolicy.isNativeMode(AdModes.NativeAdMode.OFF)) {
                        if (AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED)) {
                            NativeAdHelper.loadNativeSmall(getContext(), container, adRequest, bannerListener);
                        } else {
                            NativeAdViews.showSmallNativeAd(getContext(), container, adRequest, bannerListener);
                        }
                    } else {
                        BannerAdHelper.loadSmartBannerAd(getContext(), container, adRequest, bannerListener);
                    }
                    break;
                case DFP:
                    // DFP uses the same rule with the DFP native mode, defaulting to a plain
                    // banner.
                    if (updated
                            && !AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                        if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                            DfpUnifiedLoader.loadSmallUnifiedAd(getContext(), container, adRequest, bannerListener);
                        } else {
                            DfpContentLoader.loadSmallNativeAd(getContext(), container, adRequest, bannerListener);
                        }
                    } else {
                        DfpAds.loadBanner(getContext(), container, adRequest, bannerListener);
                    }
                    break;
                case MAD:
                    MadNativeAds.loadBannerAd(getContext(), container, adRequest, bannerListener);
                    break;
                case FAN:
                    // FAN moves to the 100 native banner when switched, otherwise a standard
                    // banner.
                    if (updated) {
                        FanAdLoader.loadNativeBanner100(getContext(), container, adRequest, bannerListener);
                    } else {
                        FanAdLoader.loadBanner(getContext(), container, adRequest, bannerListener);
                    }
                    break;
                default:
                    host.showBannerFallback(container, adHolder);
                    break;
            }
        }
    }

    /**
     * Slot 4 pass: it picks a network like the other slots but skips the previous-network and
     * failure-count check, so no switch is computed. The format comes from the AdConfig's builder
     * in the per-network helpers below.
     */
    void displayNetAd(ViewGroup container, AdConfig adConfig) {
        int index = netListener.getIndex(adConfig);
        List<AdNetwork> adNetworks = netListener.getAds(adConfig);
        boolean isCyclic = netListener.isLoaded(adConfig);
        AdNetwork currentAd = pickAd(adNetworks, isCyclic, index);
        if (currentAd == null
                || AdNetwork.NONE == currentAd
                || AdNetwork.DEFAULT == currentAd) {
            // For this slot every fallback, including unmatched networks and missing formats, goes
            // through host.showWithConfig with the config itself.
            host.showWithConfig(container, adConfig);
        } else if (isExcluded(adConfig, currentAd)) {
            host.dispatchToListener(netListener, adConfig);
            netListener.setPosition(index + 1);
            AdViewHelper.onAdFailed(container, netListener,
                    currentAd.name() + ": ad ignore");
        } else {
            host.dispatchToListener(netListener, adConfig);
            AdStyle adRequest = netListener.getAdRequest(adConfig);
            int priorityIdx = index + 1;
            // The position is advanced before the helper runs, so a helper that bails to
            // showWithConfig still leaves it pointing past this network.
            netListener.setPosition(priorityIdx);
            switch (currentAd) {
                case ADM:
                    displayAdmNet(container, adConfig, adRequest, priorityIdx);
                    break;
                case DFP:
                    displayDfpNet(container, adConfig, adRequest, priorityIdx);
                    break;
                case MAD:
                    displayMadNet(container, adConfig, adRequest, priorityIdx);
                    break;
                case FAN:
                    displayFanNet(container, adConfig, adRequest, priorityIdx);
                    break;
                default:
                    host.showWithConfig(container, adConfig);
                    break;
            }
        }
    }

    /**
     * Maps the config's AdType to an ADM loader; a null type gives the config fallback without
     * logging.
     */
    private void displayAdmNet(ViewGroup container, AdConfig adConfig, AdStyle adRequest, int priorityIdx) {
        final AdConfig.AdType adType = adConfig.getConfigBuilder().getAdType();
        if (adType == null) {
            host.showWithConfig(container, adConfig);
        } else {
            // The switch flag is logged as false because this slot never runs checkAdFrequency.
            logAdLoading(adType.name(), AdNetwork.ADM, false, priorityIdx);
            switch (adType) {
                case LARGE_BANNER:
                    BannerAdHelper.loadLargeBannerAd(getContext(), container, adRequest, netListener);
                    break;
                case MEDIUM_RECTANGLE:
                    BannerAdHelper.loadMediumRectangleAd(getContext(), container, adRequest, netListener);
                    break;
                case FLUID:
                    BannerAdHelper.loadFluidBannerAd(getContext(), container, adRequest, netListener);
                    break;
                case NATIVE_LARGE:
                    // Native types step down to banner sizes when native mode is OFF: large to
                    // medium rectangle, medium to large banner, small to smart banner.
                    if (AdPolicy.isNativeMode(AdModes.NativeAdMode.OFF)) {
                        BannerAdHelper.loadMediumRectangleAd(getContext(), container, adRequest, netListener);
                    } else if (AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED)) {
                        NativeAdHelper.loadNativeLarge(getContext(), container, adRequest, netListener);
                    } else {
                        NativeAdViews.showLargeNativeAd(getContext(), container, adRequest, netListener);
                    }
                    break;
                case NATIVE_MEDIUM:
                    if (AdPolicy.isNativeMode(AdModes.NativeAdMode.OFF)) {
                        BannerAdHelper.loadLargeBannerAd(getContext(), container, adRequest, netListener);
                    } else if (AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED)) {
                        NativeAdHelper.loadNativeMedium(getContext(), container, adRequest, netListener);
                    } else {
                        NativeAdViews.showMediumNativeAd(getContext(), container, adRequest, netListener);
                    }
                    break;
                case NATIVE_SMALL:
                    if (AdPolicy.isNativeMode(AdModes.NativeAdMode.OFF)) {
                        BannerAdHelper.loadSmartBannerAd(getContext(), container, adRequest, netListener);
                    } else if (AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED)) {
                        NativeAdHelper.loadNativeSmall(getContext(), container, adRequest, netListener);
                    } else {
                        NativeAdViews.showSmallNativeAd(getContext(), container, adRequest, netListener);
                    }
                    break;
                // Any other AdType loads a smart banner.
                default:
                    BannerAdHelper.loadSmartBannerAd(getContext(), container, adRequest, netListener);
                    break;
            }
        }
    }

    /**
     * Maps the config's legacy banner size to a DFP loader; a null size gives the config fallback.
     */
    private void displayDfpNet(ViewGroup container, AdConfig adConfig, AdStyle adRequest, int priorityIdx) {
        AdConfig.LegacySmartBannerSize currentAd = adConfig.getConfigBuilder().getLegacyBannerSize();
        if (currentAd == null) {
            host.showWithConfig(container, adConfig);
            return;
        }
        logAdLoading(currentAd.name(), AdNetwork.DFP, false, priorityIdx);
        if (currentAd == AdConfig.LegacySmartBannerSize.LARGE_BANNER) {
            DfpAds.loadLargeBanner(getContext(), container, adRequest, netListener);

        } else if (currentAd == AdConfig.LegacySmartBannerSize.SMART_BANNER) {
            DfpAds.loadSmartBanner(getContext(), container, adRequest, netListener);

        } else if (currentAd == AdConfig.LegacySmartBannerSize.MEDIUM_RECTANGLE) {
            DfpAds.loadMediumRectangle(getContext(), container, adRequest, netListener);

        } else if (currentAd == AdConfig.LegacySmartBannerSize.NATIVE_STYLE) {
            DfpAds.loadFluidBanner(getContext(), container, adRequest, netListener);

        } else if (currentAd == AdConfig.LegacySmartBannerSize.NATIVE_LARGE) {
            // The DFP native sizes step down to medium rectangle, large banner and plain banner
            // when the DFP native mode is OFF, matching the ADM mapping.
            if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                DfpAds.loadMediumRectangle(getContext(), container, adRequest, netListener);
            } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                DfpUnifiedLoader.loadLargeUnifiedAd(getContext(), container, adRequest, netListener);
            } else {
                DfpContentLoader.loadLargeNativeAd(getContext(), container, adRequest, netListener);
            }

        } else if (currentAd == AdConfig.LegacySmartBannerSize.NATIVE_MEDIUM) {
            if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                DfpAds.loadLargeBanner(getContext(), container, adRequest, netListener);
            } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                DfpUnifiedLoader.loadMediumUnifiedAd(getContext(), container, adRequest, netListener);
            } else {
                DfpContentLoader.loadMediumNativeAd(getContext(), container, adRequest, netListener);
            }

        } else if (currentAd == AdConfig.LegacySmartBannerSize.NATIVE_SMALL) {
            if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                DfpAds.loadBanner(getContext(), container, adRequest, netListener);
            } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                DfpUnifiedLoader.loadSmallUnifiedAd(getContext(), container, adRequest, netListener);
            } else {
                DfpContentLoader.loadSmallNativeAd(getContext(), container, adRequest, netListener);
            }

        } else {
            // Any unmatched size loads a plain banner.
            DfpAds.loadBanner(getContext(), container, adRequest, netListener);
        }
    }

    /**
     * Maps the config's native format to a MAD loader: BANNER and NATIVE_LARGE have their own
     * loaders, and every other format loads the native banner.
     */
    private void displayMadNet(ViewGroup container, AdConfig adConfig, AdStyle adRequest, int priorityIdx) {
        AdConfig.NativeFormat currentAd = adConfig.getConfigBuilder().getNativeFormat();
        if (currentAd == null) {
            host.showWithConfig(container, adConfig);
            return;
        }
        logAdLoading(currentAd.name(), AdNetwork.MAD, false, priorityIdx);
        switch (currentAd) {
            case BANNER:
                MadNativeAds.loadBannerAd(getContext(), container, adRequest, netListener);
                break;
            case NATIVE_LARGE:
                MadNativeAds.loadNativeAd(getContext(), container, adRequest, netListener);
                break;
            default:
                MadNativeAds.loadNativeBannerAd(getContext(), container, adRequest, netListener);
                break;
        }
    }

    /**
     * Maps the config's banner height to a FAN loader; a null height gives the config fallback.
     */
    private void displayFanNet(ViewGroup container, AdConfig adConfig, AdStyle adRequest, int priorityIdx) {
        AdConfig.BannerHeightSize currentAd = adConfig.getConfigBuilder().getBannerHeightSize();
        if (currentAd == null) {
            host.showWithConfig(container, adConfig);
            return;
        }
        logAdLoading(currentAd.name(), AdNetwork.FAN, false, priorityIdx);
        switch (currentAd) {
            case BANNER_HEIGHT_50:
                FanAdLoader.loadBanner50(getContext(), container, adRequest, netListener);
                break;
            case BANNER_HEIGHT_90:
                FanAdLoader.loadBanner90(getContext(), container, adRequest, netListener);
                break;
            case NATIVE_LARGE:
                FanAdLoader.loadCustomNativeAd(getContext(), container, adRequest, netListener);
                break;
            case RECTANGLE_HEIGHT_250:
                FanAdLoader.loadRectangle(getContext(), container, adRequest, netListener);
                break;
            case NATIVE_MEDIUM:
                FanAdLoader.loadNativeBanner120(getContext(), container, adRequest, netListener);
                break;
            // NATIVE_SMALL and the default branch both load the 100 native banner.
            case NATIVE_SMALL:
                FanAdLoader.loadNativeBanner100(getContext(), container, adRequest, netListener);
                break;
            default:
                FanAdLoader.loadNativeBanner100(getContext(), container, adRequest, netListener);
                break;
        }
    }

    /**
     * Inner base for the five slot listeners: it reads the outer handler and adPriority.
     * Subclasses supply the counting step and the per-slot display pass, while this class decides
     * between retrying and falling back.
     */
    abstract class SlotListener extends BaseAdDisplay.ContainerListener {
        SlotListener() {
        }

        abstract void onAdShown(int i);

        abstract void showAd(ViewGroup viewGroup, AdHolder adHolder);

        /**
         * Reads the holder and its current index, lets the subclass count the call, then either
         * schedules another display pass for the same container and holder or ends with the
         * fallback message.
         */
        @Override
        public void showAd(final ViewGroup container, String message) {
            final AdHolder adHolder = getContainer();
            int slotIdx = getIndex(adHolder);
            onAdShown(slotIdx);
            // The retry is posted instead of called directly, so the next pass starts after the
            // current callback returns and repeated failures do not nest calls.
            if (canRetry(this, adHolder, slotIdx)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAd(container, adHolder);
                    }
                });
            } else {
                showFallback(container, message);
            }
        }

        /**
         * Every render resets the listener's position, so the next request for this listener
         * starts from index 0.
         */
        @Override
        public void onAdRendered(ViewGroup container, Object ad) {
            resetPosition();
            super.onAdRendered(container, ad);
        }

        /**
         * Calls the base class's message-taking showAd, not this class's override, so the fallback
         * ends the chain instead of triggering another retry check.
         */
        void showFallback(ViewGroup container, String message) {
            resetPosition();
            super.showAd(container, message);
        }

        // A cyclic request retries within its own list, otherwise within its list plus the priority list
        private boolean canRetry(BaseAdDisplay.ContainerListener listener, AdHolder adHolder, int slotIdx) {
            int adcount = listener.getAdCount(adHolder);
            boolean isCyclic = listener.isLoaded(adHolder);
            if (isCyclic && adcount > 0) {
                return slotIdx < adcount;
            } else if (adPriority != null) {
                return slotIdx < adcount + adPriority.getPriorityCount();
            } else {
                return false;
            }
        }

        /**
         * Cap on a slot counter before the fallback replaces a display pass: the priority-list
         * length, or 10 when there is no priority manager.
         */
        int getMaxAdSize() {
            return adPriority != null ? adPriority.getPriorityCount() : 10;
        }
    }

}
