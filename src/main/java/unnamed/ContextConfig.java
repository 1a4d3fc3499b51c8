/*
 * Loads banner, native and rectangle ads into a container through four three-step chains. Each
 * chain is a public show method followed by two ContainerListener steps, and ends in a listener
 * whose showAd is not overridden here. Every step picks its loader by AdPolicy: first the
 * isFanEnabled branch, then isAdmobEnabled, else showDisabledFallback. Within a DFP load, the
 * native DFP mode chooses DfpAds for OFF, DfpUnifiedLoader for UNIFIED and DfpContentLoader for
 * anything else. Each step passes the holder to the listener it loads with, then builds the
 * AdStyle request from that listener.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdNetwork;

import java.util.Map;

import static com.android.appsupport.internal.ads.AdNetwork.DEFAULT;
import static com.android.appsupport.internal.ads.AdNetwork.DFP;
import static com.android.appsupport.internal.ads.AdNetwork.FAN;

/**
 * BaseAdDisplay of AdNetwork.DFP
 */
@Deprecated
public class ContextConfig extends BaseAdDisplay {

    public ContextConfig(Context activityContext) {
        super(activityContext);
    }

    /**
     * Second step of the small banner chain that showAds starts. This showAd() loads into
     * the same container with mediumBannerListener, which then hands over to emptyMediumListener.
     */
    private ContainerListener smallBannerListener = new ContainerListener() {
        @Override
        public void showAd(final ViewGroup container, String cgUrl) {
            // showAd receives no holder, so the one passed on to the next step is read from this
            // listener.
            final AdHolder adHolder = getContainer();
            dispatchToListener(mediumBannerListener, adHolder);
            final AdStyle adRequest = mediumBannerListener.getAdRequest(adHolder);
            // In this step the order is reversed compared with showAds. With isFanEnabled true it
            // loads through DFP, and with only isAdmobEnabled true it loads a FAN banner.
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Banner|Native small", DFP);
                if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadBanner(context, container, mediumBannerListener);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) { // UNIFIED
                    DfpUnifiedLoader.loadSmallUnifiedAd(context, container, adRequest, mediumBannerListener);
                } else { // CONTENT
                    DfpContentLoader.loadSmallNativeAd(context, container, adRequest, mediumBannerListener);
                }
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Banner", FAN);
                FanAdLoader.loadBanner(context, container, mediumBannerListener);
            } else {
                showDisabledFallback(container, adHolder);
            }
        }
    };

    /**
     * Third step of the small banner chain. Under isFanEnabled it loads a FAN custom native ad;
     * under isAdmobEnabled it loads the DFP banner or native medium ad. Both load with
     * emptyMediumListener, where this chain ends.
     */
    private ContainerListener mediumBannerListener = new ContainerListener() {
        @Override
        public void showAd(final ViewGroup container, final String cgUrl) {
            final AdHolder adHolder = getContainer();
            dispatchToListener(emptyMediumListener, adHolder);
            final AdStyle adRequest = emptyMediumListener.getAdRequest(adHolder);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Banner", FAN);
                FanAdLoader.loadCustomNativeAd(context, container, adRequest, emptyMediumListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Banner|Native medium", DFP);
                if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadBanner(context, container, emptyMediumListener);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                    DfpUnifiedLoader.loadMediumUnifiedAd(context, container, adRequest, emptyMediumListener);
                } else { // CONTENT
                    DfpContentLoader.loadMediumNativeAd(context, container, adRequest, emptyMediumListener);
                }
            } else {
                showDisabledFallback(container, adHolder);
            }
        }
    };

    /**
     * Ends the small banner chain: no further load step in this class follows it.
     */
    private ContainerListener emptyMediumListener = new ContainerListener();

    /**
     * Second step after showNativeLargeBanner. Under isFanEnabled it loads a DFP medium rectangle
     * or large native ad; under isAdmobEnabled it loads a FAN custom native ad. Both use
     * nativeLargeListener as the next step.
     */
    private final ContainerListener rectangleBannerListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String cgUrl) {
            final AdHolder adHolder = getContainer();
            dispatchToListener(nativeLargeListener, adHolder);
            final AdStyle adRequest = nativeLargeListener.getAdRequest(adHolder);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Rectangle banner|Native large", DFP);
                if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadMediumRectangle(context, container, nativeLargeListener);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                    DfpUnifiedLoader.loadLargeUnifiedAd(context, container, adRequest, nativeLargeListener);
                } else { // CONTENT
                    DfpContentLoader.loadLargeNativeAd(context, container, adRequest, nativeLargeListener);
                }
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Native large", FAN);
                FanAdLoader.loadCustomNativeAd(context, container, adRequest, nativeLargeListener);
            } else {
                showDisabledFallback(container, adHolder);
            }
        }
    };

    /**
     * Third step of the native large chain. Under isFanEnabled it loads a FAN rectangle, not the
     * custom native ad that showNativeLargeBanner tried, and emptyListener ends the chain.
     */
    private final ContainerListener nativeLargeListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String cgUrl) {
            final AdHolder adHolder = getContainer();
            dispatchToListener(emptyListener, adHolder);
            final AdStyle adRequest = emptyListener.getAdRequest(adHolder);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Native large", FAN);
                FanAdLoader.loadRectangle(context, container, emptyListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Rectangle banner|Native large", DFP);
                if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadMediumRectangle(context, container, emptyListener);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                    DfpUnifiedLoader.loadLargeUnifiedAd(context, container, adRequest, emptyListener);
                } else { // CONTENT
                    DfpContentLoader.loadLargeNativeAd(context, container, adRequest, emptyListener);
                }
            } else {
                showDisabledFallback(container, adHolder);
            }
        }
    };

    /**
     * Ends the native large chain.
     */
    private final ContainerListener emptyListener = new ContainerListener();


    /**
     * Starts the native banner chain: largeBannerListener, then smartBannerListener, then
     * placeholderListener. The first attempt under isFanEnabled is a FAN 120 native banner; in DFP
     * OFF mode it is a large banner.
     */
    public void showNativeBanner(final ViewGroup container, final AdHolder adHolder) {
        dispatchToListener(largeBannerListener, adHolder);
        final AdStyle adRequest = largeBannerListener.getAdRequest(adHolder);
        if (AdPolicy.isFanEnabled(context)) {
            logLoading("Native banner", FAN);
            FanAdLoader.loadNativeBanner120(context, container, adRequest, largeBannerListener);
        } else if (AdPolicy.isAdmobEnabled(context)) {
            logLoading("Large banner|Native medium", DFP);
            // The mode checks run in order, OFF then UNIFIED. Any other mode, marked CONTENT,
            // falls through to the content loader; every DFP branch in this class follows this
            // pattern.
            if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                DfpAds.loadLargeBanner(context, container, largeBannerListener);
            } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) { // UNIFIED
                DfpUnifiedLoader.loadMediumUnifiedAd(context, container, adRequest, largeBannerListener);
            } else { // CONTENT
                DfpContentLoader.loadMediumNativeAd(context, container, adRequest, largeBannerListener);
            }
        } else {
            showDisabledFallback(container, adHolder);
        }
    }

    /**
     * Starts the native large chain: rectangleBannerListener, then nativeLargeListener, then
     * emptyListener.
     */
    public void showNativeLargeBanner(final ViewGroup container, final AdHolder adHolder) {
        dispatchToListener(rectangleBannerListener, adHolder);
        final AdStyle adRequest = rectangleBannerListener.getAdRequest(adHolder);
        if (AdPolicy.isFanEnabled(context)) {
            logLoading("Native large", FAN);
            FanAdLoader.loadCustomNativeAd(context, container, adRequest, rectangleBannerListener);
        } else if (AdPolicy.isAdmobEnabled(context)) {
            logLoading("Rectangle banner|Native large", DFP);
            if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                DfpAds.loadMediumRectangle(context, container, rectangleBannerListener);
            } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                DfpUnifiedLoader.loadLargeUnifiedAd(context, container, adRequest, rectangleBannerListener);
            } else { // CONTENT
                DfpContentLoader.loadLargeNativeAd(context, container, adRequest, rectangleBannerListener);
            }
        } else {
            showDisabledFallback(container, adHolder);
        }
    }

    /**
     * Starts the small banner chain. The first attempt is a FAN banner when isFanEnabled is true.
     * When neither policy check passes, showDisabledFallback runs and nothing is loaded.
     */
    @Override
    public void showAds(final ViewGroup container, final AdHolder adHolder) {
        dispatchToListener(smallBannerListener, adHolder);
        final AdStyle adRequest = smallBannerListener.getAdRequest(adHolder);
        if (AdPolicy.isFanEnabled(context)) {
            logLoading("Banner", FAN);
            FanAdLoader.loadBanner(context, container, smallBannerListener);
        } else if (AdPolicy.isAdmobEnabled(context)) {
            logLoading("Banner|Native small", DFP);
            if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                DfpAds.loadBanner(context, container, smallBannerListener);
            } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                DfpUnifiedLoader.loadSmallUnifiedAd(context, container, adRequest, smallBannerListener);
            } else { // CONTENT
                DfpContentLoader.loadSmallNativeAd(context, container, adRequest, smallBannerListener);
            }
        } else {
            showDisabledFallback(container, adHolder);
        }
    }

    /**
     * Starts the rectangle chain: rectangleListener, then nativeLargeListenerAlt, then
     * emptyLargeListener. It uses the same DFP loaders as showNativeLargeBanner, but its FAN first
     * attempt is a rectangle rather than a custom native ad.
     */
    public void showRectangleBanner(final ViewGroup container, final AdHolder adHolder) {
        dispatchToListener(rectangleListener, adHolder);
        final AdStyle adRequest = rectangleListener.getAdRequest(adHolder);
        if (AdPolicy.isFanEnabled(context)) {
            logLoading("Rectangle banner", FAN);
            FanAdLoader.loadRectangle(context, container, rectangleListener);
        } else if (AdPolicy.isAdmobEnabled(context)) {
            logLoading("Rectangle banner|Native large", DFP);
            if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                DfpAds.loadMediumRectangle(context, container, rectangleListener);
            } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                DfpUnifiedLoader.loadLargeUnifiedAd(context, container, adRequest, rectangleListener);
            } else { // CONTENT
                DfpContentLoader.loadLargeNativeAd(context, container, adRequest, rectangleListener);
            }
        } else {
            showDisabledFallback(container, adHolder);
        }
    }

    /**
     * Second step of the native banner chain: a DFP large banner or native medium ad under
     * isFanEnabled, and a FAN 120 native banner under isAdmobEnabled. Declaring this after the
     * methods that use it works because fields are read inside method bodies when those run, not
     * while fields are initialised.
     */
    private ContainerListener largeBannerListener = new ContainerListener() {
        @Override
        public void showAd(final ViewGroup container, String cgUrl) {
            final AdHolder adHolder = getContainer();
            dispatchToListener(smartBannerListener, adHolder);
            final AdStyle adRequest = smartBannerListener.getAdRequest(adHolder);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Large banner|Native medium", DFP);
                if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadLargeBanner(context, container, smartBannerListener);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) { // UNIFIED
                    DfpUnifiedLoader.loadMediumUnifiedAd(context, container, adRequest, smartBannerListener);
                } else { // CONTENT
                    DfpContentLoader.loadMediumNativeAd(context, container, adRequest, smartBannerListener);
                }
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Native banner", FAN);
                FanAdLoader.loadNativeBanner120(context, container, adRequest, smartBannerListener);
            } else {
                showDisabledFallback(container, adHolder);
            }
        }
    };

    /**
     * Third step of the native banner chain. Under isFanEnabled it loads a FAN 50 banner. Under
     * isAdmobEnabled it loads a DFP smart banner in OFF mode, otherwise the native medium loaders.
     */
    private ContainerListener smartBannerListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, final String cgUrl) {
            final AdHolder adHolder = getContainer();
            dispatchToListener(placeholderListener, adHolder);
            final AdStyle adRequest = placeholderListener.getAdRequest(adHolder);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Banner", FAN);
                FanAdLoader.loadBanner50(context, container, placeholderListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Smart banner|Native medium", DFP);
                if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadSmartBanner(context, container, placeholderListener);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) { // UNIFIED
                    DfpUnifiedLoader.loadMediumUnifiedAd(context, container, adRequest, placeholderListener);
                } else { // CONTENT
                    DfpContentLoader.loadMediumNativeAd(context, container, adRequest, placeholderListener);
                }
            } else {
                showDisabledFallback(container, adHolder);
            }
        }
    };

    /**
     * Ends the native banner chain.
     */
    private ContainerListener placeholderListener = new ContainerListener();

    /**
     * Second step of the rectangle chain. It tries DFP first under isFanEnabled and a FAN
     * rectangle under isAdmobEnabled, like rectangleBannerListener, but continues to
     * nativeLargeListenerAlt.
     */
    private ContainerListener rectangleListener = new ContainerListener() {
        @Override
        public void showAd(final ViewGroup container, final String cgUrl) {
            final AdHolder adHolder = getContainer();
            dispatchToListener(nativeLargeListenerAlt, adHolder);
            final AdStyle adRequest = nativeLargeListenerAlt.getAdRequest(adHolder);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Rectangle banner|Native large", DFP);
                if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadMediumRectangle(context, container, nativeLargeListenerAlt);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                    DfpUnifiedLoader.loadLargeUnifiedAd(context, container, adRequest, nativeLargeListenerAlt);
                } else { // CONTENT
                    DfpContentLoader.loadLargeNativeAd(context, container, adRequest, nativeLargeListenerAlt);
                }
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Rectangle banner", FAN);
                FanAdLoader.loadRectangle(context, container, nativeLargeListenerAlt);
            } else {
                showDisabledFallback(container, adHolder);
            }
        }
    };

    /**
     * Third step of the rectangle chain. It matches nativeLargeListener except that its FAN branch
     * loads a custom native ad, not a rectangle.
     */
    private ContainerListener nativeLargeListenerAlt = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String cgUrl) {
            final AdHolder adHolder = getContainer();
            dispatchToListener(emptyLargeListener, adHolder);
            final AdStyle adRequest = emptyLargeListener.getAdRequest(adHolder);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Native large", FAN);
                FanAdLoader.loadCustomNativeAd(context, container, adRequest, emptyLargeListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Rectangle banner|Native large", DFP);
                if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.OFF)) {
                    DfpAds.loadMediumRectangle(context, container, emptyLargeListener);
                } else if (AdPolicy.isNativeDfpMode(AdModes.NativeAdMode.UNIFIED)) {
                    DfpUnifiedLoader.loadLargeUnifiedAd(context, container, adRequest, emptyLargeListener);
                } else { // CONTENT
                    DfpContentLoader.loadLargeNativeAd(context, container, adRequest, emptyLargeListener);
                }
            } else {
                showDisabledFallback(container, adHolder);
            }
        }
    };

    /**
     * Ends the rectangle chain.
     */
    private ContainerListener emptyLargeListener = new ContainerListener();


    @Override
    public void onActivityStateChanged(boolean viewGroupInvisible, Map<String, ViewGroup> adHolderMap) {
        super.onActivityStateChanged(viewGroupInvisible, adHolderMap);
        // Recycling happens only when viewGroupInvisible is false, and always after the superclass
        // step.
        if (!viewGroupInvisible) {
            // All twelve calls share one try. If one throws, the Throwable is logged and the calls
            // after it in this list are skipped.
            try {
                // Recycle listeners
                smallBannerListener.removeContainer();
                mediumBannerListener.removeContainer();
                emptyMediumListener.removeContainer();

                largeBannerListener.removeContainer();
                smartBannerListener.removeContainer();
                placeholderListener.removeContainer();

                rectangleBannerListener.removeContainer();
                nativeLargeListener.removeContainer();
                emptyListener.removeContainer();

                rectangleListener.removeContainer();
                nativeLargeListenerAlt.removeContainer();
                emptyLargeListener.removeContainer();
            } catch (Throwable throwable) {
                AdLog.error("DfpAdDisplay: Error while recycle listener: " + throwable.getMessage());
            }
        }
    }

    /**
     * Returns DEFAULT whatever the index or flag. ActivityInterstitialConfig replaces this when
     * its manager exists.
     */
    @Override
    public AdNetwork getAdAt(int adUserValue, boolean callFromDisable) {
        return DEFAULT;
    }

    @Override
    public int getPriority(boolean forceMax) {
        return 2;
    }
}
