/*
 * Links ad views to AdUnit callbacks: an ad unit id is stored as a tag on the ad's ViewGroup, and
 * each load, failure or click callback copies that tag back into the AdUnit before passing the
 * event on. When AdConfig.adOptimizeBanner is on, a click marks the view, and a later failure on a
 * view already showing a banner is held back unless that mark is set, so a working banner stays in
 * place until it has been clicked.
 */
package unnamed;

import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdUnit;

public class AdViewHelper {

    /**
     * Falls back to the fixed label id_listener when the holder, its AdUnit or the unit id is
     * missing or blank, so the caller always gets a non-blank tag.
     */
    public static String getAdTag(AdHolder holder) {
        String adTag = null;
        if (holder != null) {
            AdUnit adUnit = holder.getAdInfo();
            if (adUnit != null)
                adTag = adUnit.getUnitId();
        }

        if (StringUtils.isBlank(adTag))
            adTag = "id_listener";

        return adTag;
    }

    public static void setAdTag(ViewGroup adView, AdHolder holder) {
        String adTag = AdViewHelper.getAdTag(holder);
        if (adTag != null && adView != null) {
            try {
                // dispatchAdTag reads this same tag key back; changing one key without the other
                // breaks the round trip into AdUnit.setUnitId.
                adView.setTag(268435457, adTag);
            } catch (Throwable th) {

            }
        }
    }

    private static void dispatchAdTag(ViewGroup adView, AdUnit adInfo) {
        if (adInfo == null || adView == null) return;
        try {
            Object tag = adView.getTag(268435457);
            if (tag instanceof String)
                adInfo.setUnitId((String) tag);
        } catch (Throwable th) {

        }
    }

    private static boolean isOptimizeBannerEnabled() {
        return AdConfig.adOptimizeBanner;
    }

    private static void setAdClickedFlag(ViewGroup adView, Boolean isClicked) {
        if (adView != null) {
            try {
                adView.setTag(268435458, isClicked);
            } catch (Throwable th) {

            }
        }
    }

    private static boolean hasAdChild(ViewGroup adView) {
        return (adView != null && adView.getChildCount() > 0 && AdSdkUtils.isBannerView(adView.getChildAt(0)));
    }

    private static boolean getAdClickedFlag(ViewGroup adView) {
        if (adView != null) {
            try {
                Object tag = adView.getTag(268435458);
                if (tag instanceof Boolean) {
                    return (Boolean) tag;
                }
            } catch (Throwable th) {

            }
        }

        return false;
    }

    public static void onAdFailed(ViewGroup adView, AdUnit adUnit, String errorMessage) {
        AdLog.error("Ad Failed: " + errorMessage);
        if (adUnit != null) {
            dispatchAdTag(adView, adUnit);
            // A failure is passed on unless optimization is on and the view's first child is
            // already a banner; in that case it is passed on only after a click, and the flag is
            // cleared first so the next failure is held again.
            boolean shouldKeepAd = isOptimizeBannerEnabled() && hasAdChild(adView);
            if (shouldKeepAd) {
                boolean shouldReplaceAd = getAdClickedFlag(adView);
                if (shouldReplaceAd) {
                    setAdClickedFlag(adView, false);
                    adUnit.showAd(adView, errorMessage);
                } else {
                    AdLog.error("Ad was keep because an View already has an ad and it not yet clicked. It's not throw any an error as onNAdError()");
                }
            } else {
                adUnit.showAd(adView, errorMessage);
            }
        }
    }

    public static void onAdLoaded(Object adObject, ViewGroup adView, AdUnit adUnit) {
        String networkName = "";
        if (AdLog.isLoggingEnabled()) {
            // The network name is looked up only when logging is on, since it is used only in the
            // debug message.
            networkName = AdSdkUtils.getAdNetworkName(adObject);
        }

        AdLog.debug("Ad Loaded: " + networkName);
        if (adUnit != null) {
            dispatchAdTag(adView, adUnit);
            adUnit.onAdRendered(adView, adObject);
        }
    }

    public static void onAdClicked(ViewGroup adView, AdUnit adUnit) {
        AdLog.debug("Ad Clicked");
        if (adUnit != null) {
            dispatchAdTag(adView, adUnit);
            if (isOptimizeBannerEnabled()) {
                setAdClickedFlag(adView, true);
            }
            adUnit.onAdReady();
        }
    }

}
