/*
 * Fills banner and native ad containers through four fixed fallback chains of ContainerListener
 * steps. Each entry method registers the caller's AdHolder with its chain's first listener and
 * passes that listener to a load call. Whenever a step's showAd runs, it hands its stored holder
 * to the next listener and starts the next load into the same container. Steps that load from
 * FanAdLoader or BannerAdHelper test isFanEnabled before isAdmobEnabled and send a failure report
 * when both are off. DfpAds steps load without any policy check, and each chain ends in a plain
 * ContainerListener that forwards to the holder's own AdUnit.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdNetwork;

import java.util.Map;

import unnamed.AdModes.NativeAdMode;

/**
 * Ad container with simple logic.
 */
public class SimpleAdDisplay extends BaseAdDisplay {

    /**
     * Second step of the native-banner chain that showNativeBanner starts, leading to
     * bannerListener. Under the FAN flag the native mode chooses a default banner (OFF), a unified
     * native medium (UNIFIED) or a custom native medium view.
     */
    private final ContainerListener nativeMediumListener = new ContainerListener() {
        @Override
        public void showAd(final ViewGroup container, String adTag) {
            final AdHolder current = getContainer();
            // Registering first matters: if the loader reached bannerListener before this ran, its
            // getContainer would return EMPTY and the chain would go on with a do-nothing
            // listener.
            dispatchToListener(bannerListener, current);

            // getAdRequest reads only its argument's AdStyle, so calling it on bannerListener
            // gives the same result as on this listener.
            final AdStyle request = bannerListener.getAdRequest(current);

            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Native medium|Smart banner", AdNetwork.ADM);
                if (AdPolicy.isNativeMode(NativeAdMode.OFF)) {
                    BannerAdHelper.loadDefaultBannerAd(context, container, bannerListener);
                } else if (AdPolicy.isNativeMode(NativeAdMode.UNIFIED)) {
                    NativeAdHelper.loadNativeMedium(context, container, request, bannerListener);
                } else {
                    NativeAdViews.showMediumNativeAd(context, container, request, bannerListener);
                }
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("NativeBanner", AdNetwork.FAN);
                FanAdLoader.loadNativeBanner100(context, container, request, bannerListener);
            } else {
                showDisabledFallback(container, current);
            }
        }
    };

    /**
     * Third native-banner step: a plain banner from FanAdLoader or BannerAdHelper, then
     * dfpBannerListener.
     */
    private final ContainerListener bannerListener = new ContainerListener() {
        @Override
        public void showAd(final ViewGroup container, String adTag) {
            final AdHolder current = getContainer();
            dispatchToListener(dfpBannerListener, current);

            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Banner", AdNetwork.FAN);
                FanAdLoader.loadBanner(context, container, dfpBannerListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Smart banner", AdNetwork.ADM);
                BannerAdHelper.loadDefaultBannerAd(context, container, dfpBannerListener);
            } else {
                showDisabledFallback(container, current);
            }
        }
    };

    /**
     * Fourth native-banner step: a DfpAds banner loaded without consulting AdPolicy, handing off
     * to emptyListener.
     */
    private final ContainerListener dfpBannerListener = new ContainerListener() {
        @Override
        public void showAd(final ViewGroup container, final String adTag) {
            dispatchToListener(emptyListener, getContainer());
            logLoading("Banner", AdNetwork.DFP);
            DfpAds.loadBanner(context, container, emptyListener);
        }
    };

    /**
     * End of the native-banner chain; its showAd forwards to the AdUnit of the holder
     * dfpBannerListener registered.
     */
    private final ContainerListener emptyListener = new ContainerListener();

    /**
     * Second step of the native-large chain started by showNativeLarge, leading to
     * rectangleListener; the native-mode choice mirrors nativeMediumListener with large formats.
     */
    private final ContainerListener nativeLargeListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            final AdHolder current = getContainer();
            dispatchToListener(rectangleListener, current);

            AdStyle request = rectangleListener.getAdRequest(current);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Native large|Rectangle banner", AdNetwork.ADM);
                if (AdPolicy.isNativeMode(NativeAdMode.OFF)) {
                    BannerAdHelper.loadDefaultMediumRectangleAd(context, container, rectangleListener);
                } else if (AdPolicy.isNativeMode(NativeAdMode.UNIFIED)) {
                    NativeAdHelper.loadNativeLarge(context, container, request, rectangleListener);
                } else {
                    NativeAdViews.showLargeNativeAd(context, container, request, rectangleListener);
                }
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Native large", AdNetwork.FAN);
                FanAdLoader.loadCustomNativeAd(context, container, request, rectangleListener);
            } else {
                showDisabledFallback(container, current);
            }
        }
    };

    /**
     * Third native-large step: a rectangle from FanAdLoader under the FAN flag, or
     * BannerAdHelper's default medium rectangle under the AdMob flag.
     */
    private final ContainerListener rectangleListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            final AdHolder current = getContainer();
            dispatchToListener(rectangleDfpListener, current);

            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Rectangle banner", AdNetwork.FAN);
                FanAdLoader.loadRectangle(context, container, rectangleDfpListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Rectangle banner", AdNetwork.ADM);
                BannerAdHelper.loadDefaultMediumRectangleAd(context, container, rectangleDfpListener);
            } else {
                showDisabledFallback(container, current);
            }
        }
    };

    /**
     * Fourth native-large step: a DfpAds medium rectangle with no policy check, then
     * placeholderListener.
     */
    private final ContainerListener rectangleDfpListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            dispatchToListener(placeholderListener, getContainer());

            logLoading("Rectangle banner", AdNetwork.DFP);
            DfpAds.loadMediumRectangle(context, container, placeholderListener);
        }
    };

    /**
     * End of the native-large chain; forwards to the registered holder's AdUnit.
     */
    private final ContainerListener placeholderListener = new ContainerListener();

    /**
     * Second step of the chain showAds starts, leading to smallBannerListener. The FAN branch here
     * calls BannerAdHelper and the AdMob branch FanAdLoader, the reverse of showAds, so each flag
     * meets a different loader at each step.
     */
    private final ContainerListener smartBannerListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            final AdHolder current = getContainer();
            dispatchToListener(smallBannerListener, current);

            if (AdPolicy.isFanEnabled(context)) {
                logLoading("SmartBanner", AdNetwork.ADM);
                BannerAdHelper.loadDefaultBannerAd(context, container, smallBannerListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Banner", AdNetwork.FAN);
                FanAdLoader.loadBanner(context, container, smallBannerListener);
            } else {
                showDisabledFallback(container, current);
            }
        }
    };

    /**
     * Third step of the showAds chain: a FanAdLoader native banner under the FAN flag, or the
     * native-mode choice under the AdMob flag, then nativeSmallListener.
     */
    private final ContainerListener smallBannerListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            final AdHolder current = getContainer();
            dispatchToListener(nativeSmallListener, current);

            final AdStyle request = nativeSmallListener.getAdRequest(current);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Banner", AdNetwork.FAN);
                FanAdLoader.loadNativeBanner50(context, container, request, nativeSmallListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Native small|Smart banner", AdNetwork.ADM);
                if (AdPolicy.isNativeMode(NativeAdMode.OFF)) {
                    BannerAdHelper.loadDefaultBannerAd(context, container, nativeSmallListener);
                } else if (AdPolicy.isNativeMode(NativeAdMode.UNIFIED)) {
                    NativeAdHelper.loadNativeSmall(context, container, request, nativeSmallListener);
                } else {
                    NativeAdViews.showSmallNativeAd(context, container, request, nativeSmallListener);
                }
            } else {
                showDisabledFallback(container, current);
            }
        }
    };

    /**
     * Fourth step of the showAds chain: a DfpAds banner with no policy check, handing off to
     * placeholderListener2.
     */
    private final ContainerListener nativeSmallListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            dispatchToListener(placeholderListener2, getContainer());

            logLoading("Banner", AdNetwork.DFP);
            DfpAds.loadBanner(context, container, placeholderListener2);
        }
    };

    /**
     * End of the showAds chain; forwards to the registered holder's AdUnit.
     */
    private final ContainerListener placeholderListener2 = new ContainerListener();

    /**
     * Head of the rectangle chain, which showRectangleBanner feeds. The order is then nativeLargeRect,
     * rectangleDfp2 and placeholder3.
     */
    private final ContainerListener rectangleFanListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            // Follows the swap pattern of the showAds chain: after showRectangleBanner's
            // FanAdLoader call under the FAN flag, this step's FAN branch uses BannerAdHelper and
            // its AdMob branch FanAdLoader.
            final AdHolder current = getContainer();
            dispatchToListener(nativeLargeRectListener, current);

            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Rectangle banner", AdNetwork.ADM);
                BannerAdHelper.loadDefaultMediumRectangleAd(context, container, nativeLargeRectListener);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Rectangle banner", AdNetwork.FAN);
                FanAdLoader.loadRectangle(context, container, nativeLargeRectListener);
            } else {
                showDisabledFallback(container, current);
            }
        }
    };

    /**
     * FanAdLoader.loadNativeAd takes no AdStyle, so the request read below is used only in the
     * AdMob branch.
     */
    private final ContainerListener nativeLargeRectListener = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            final AdHolder current = getContainer();
            dispatchToListener(rectangleDfpListener2, current);

            final AdStyle request = rectangleDfpListener2.getAdRequest(current);
            if (AdPolicy.isFanEnabled(context)) {
                logLoading("Native large", AdNetwork.FAN);
                FanAdLoader.loadNativeAd(context, container, rectangleDfpListener2);
            } else if (AdPolicy.isAdmobEnabled(context)) {
                logLoading("Native large|Rectangle banner", AdNetwork.ADM);
                if (AdPolicy.isNativeMode(NativeAdMode.OFF)) {
                    BannerAdHelper.loadDefaultMediumRectangleAd(context, container, rectangleDfpListener2);
                } else if (AdPolicy.isNativeMode(NativeAdMode.UNIFIED)) {
                    NativeAdHelper.loadNativeLarge(context, container, request, rectangleDfpListener2);
                } else {
                    NativeAdViews.showLargeNativeAd(context, container, request, rectangleDfpListener2);
                }
            } else {
                showDisabledFallback(container, current);
            }
        }
    };

    /**
     * Third rectangle step: a DfpAds medium rectangle with no policy check, then
     * placeholderListener3.
     */
    private final ContainerListener rectangleDfpListener2 = new ContainerListener() {
        @Override
        public void showAd(ViewGroup container, String adTag) {
            dispatchToListener(placeholderListener3, getContainer());

            logLoading("Rectangle banner", AdNetwork.DFP);
            DfpAds.loadMediumRectangle(context, container, placeholderListener3);
        }
    };

    /**
     * End of the rectangle chain; forwards to the registered holder's AdUnit.
     */
    private final ContainerListener placeholderListener3 = new ContainerListener();

    /**
     * The base constructor fetches the interstitial loader; the listener fields above are
     * initialized only after it returns.
     */
    public SimpleAdDisplay(Context context) {
        super(context);
    }

    @Override
    public void onActivityStateChanged(boolean destroyed, Map<String, ViewGroup> adContainers) {
        // The base call destroys and clears the containers first. Listener holders are dropped
        // only when destroyed is false; with destroyed true each listener keeps the holder for its
        // current unit id.
        super.onActivityStateChanged(destroyed, adContainers);
        if (destroyed) {
            return;
        }

        try {
            // Each removeContainer catches its own errors, so this outer handler guards only
            // against failures outside those calls, such as in getUnitId.
            smartBannerListener.removeContainer();
            smallBannerListener.removeContainer();
            nativeSmallListener.removeContainer();
            placeholderListener2.removeContainer();
            nativeMediumListener.removeContainer();
            bannerListener.removeContainer();
            dfpBannerListener.removeContainer();
            emptyListener.removeContainer();
            nativeLargeListener.removeContainer();
            rectangleListener.removeContainer();
            rectangleDfpListener.removeContainer();
            placeholderListener.removeContainer();
            rectangleFanListener.removeContainer();
            nativeLargeRectListener.removeContainer();
            rectangleDfpListener2.removeContainer();
            placeholderListener3.removeContainer();
        } catch (Throwable t) {
            AdLog.error("SimpleAdDisplay: Error while recycle listener: " + t.getMessage());
        }
    }

    @Override
    public AdNetwork getAdAt(int position, boolean showAds) {
        return AdNetwork.DEFAULT;
    }

    /**
     * Entry of the native-banner chain; the holder is registered with nativeMediumListener before
     * either loader starts.
     */
    public void showNativeBanner(ViewGroup container, AdHolder current) {
        dispatchToListener(nativeMediumListener, current);

        AdStyle request = nativeMediumListener.getAdRequest(current);
        if (AdPolicy.isFanEnabled(context)) {
            logLoading("NativeBanner", AdNetwork.FAN);
            FanAdLoader.loadNativeBanner120(context, container, request, nativeMediumListener);
        } else if (AdPolicy.isAdmobEnabled(context)) {
            logLoading("Native medium|Smart banner", AdNetwork.ADM);
            if (AdPolicy.isNativeMode(NativeAdMode.OFF)) {
                BannerAdHelper.loadDefaultBannerAd(context, container, nativeMediumListener);
            } else if (AdPolicy.isNativeMode(NativeAdMode.UNIFIED)) {
                NativeAdHelper.loadNativeMedium(context, container, request, nativeMediumListener);
            } else {
                NativeAdViews.showMediumNativeAd(context, container, request, nativeMediumListener);
            }
        } else {
            showDisabledFallback(container, current);
        }
    }

    /**
     * Entry of the native-large chain, mirroring showNativeBanner with the large loaders and
     * nativeLargeListener.
     */
    public void showNativeLarge(ViewGroup container, AdHolder current) {
        dispatchToListener(nativeLargeListener, current);

        AdStyle request = nativeLargeListener.getAdRequest(current);
        if (AdPolicy.isFanEnabled(context)) {
            logLoading("Native large", AdNetwork.FAN);
            FanAdLoader.loadCustomNativeAd(context, container, request, nativeLargeListener);
        } else if (AdPolicy.isAdmobEnabled(context)) {
            logLoading("Native large|Rectangle banner", AdNetwork.ADM);
            if (AdPolicy.isNativeMode(NativeAdMode.OFF)) {
                BannerAdHelper.loadDefaultMediumRectangleAd(context, container, nativeLargeListener);
            } else if (AdPolicy.isNativeMode(NativeAdMode.UNIFIED)) {
                NativeAdHelper.loadNativeLarge(context, container, request, nativeLargeListener);
            } else {
                NativeAdViews.showLargeNativeAd(context, container, request, nativeLargeListener);
            }
        } else {
            showDisabledFallback(container, current);
        }
    }

    @Override
    public void showAds(ViewGroup container, AdHolder current) {
        dispatchToListener(smartBannerListener, current);

        if (AdPolicy.isFanEnabled(context)) {
            logLoading("Banner", AdNetwork.FAN);
            FanAdLoader.loadBanner(context, container, smartBannerListener);
        } else if (AdPolicy.isAdmobEnabled(context)) {
            logLoading("SmartBanner", AdNetwork.ADM);
            BannerAdHelper.loadDefaultBannerAd(context, container, smartBannerListener);
        } else {
            showDisabledFallback(container, current);
        }
    }

    /**
     * Entry of the rectangle chain headed by rectangleFanListener.
     */
    public void showRectangleBanner(ViewGroup container, AdHolder current) {
        dispatchToListener(rectangleFanListener, current);

        if (AdPolicy.isFanEnabled(context)) {
            logLoading("Rectangle banner", AdNetwork.FAN);
            FanAdLoader.loadRectangle(context, container, rectangleFanListener);
        } else if (AdPolicy.isAdmobEnabled(context)) {
            logLoading("Rectangle banner", AdNetwork.ADM);
            BannerAdHelper.loadDefaultMediumRectangleAd(context, container, rectangleFanListener);
        } else {
            showDisabledFallback(container, current);
        }
    }

    /**
     * Always uses the native-banner chain; the config's enum choices such as adType are not
     * consulted here.
     */
    public void showWithAdConfig(ViewGroup container, AdConfig current) {
        showNativeBanner(container, current);
    }

    @Override
    public int getPriority(boolean showAds) {
        return 3;
    }
}
