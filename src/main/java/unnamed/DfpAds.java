/*
 * Loads Google Publisher (DFP) banner ads of several sizes into a container ViewGroup and reports
 * each outcome through AdViewHelper. Each public load overload chooses an AdConfig unit id and an
 * AdSize, and all of them end in loadAdUnit. loadAdUnit validates its inputs, builds a
 * PublisherBannerAd with a listener, and asks AdRequestFactory for the request. The separate
 * request builders add any test devices from the static list, and one variant also marks the
 * request non-personalized.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdUnit;
import com.android.appsupport.internal.ads.AdsInit;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class DfpAds {

    /**
     * A null or empty testDevices list gives a plain builder, and null entries in the list are
     * skipped.
     */
    private static PublisherAdRequest.Builder newRequestBuilder() {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

        if (testDevices != null && testDevices.size() > 0) {
            for (String id : testDevices) {
                if (id == null) {
                    continue;
                }
                builder.addTestDevice(id);
            }
        }

        return builder;
    }

    public static PublisherAdRequest buildRequest() {

        return newRequestBuilder().build();
    }

    /**
     * The "npa"="1" extra passed for the AdMob adapter asks for non-personalized ads.
     */
    public static PublisherAdRequest buildRequestWithNpa() {

        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        PublisherAdRequest.Builder builder = newRequestBuilder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras);

        return builder.build();
    }

    /**
     * A null style takes the non-forced path in loadAdUnit, so the ad is placed into mainView.
     */
    public static void loadBanner(Context context, final ViewGroup mainView, final AdUnit adUnit) {
        loadBanner(context, mainView, null, adUnit);
    }

    public static void loadBanner(Context context, final ViewGroup mainView, final AdStyle style, final AdUnit adUnit) {
        loadAdUnit(context, mainView, AdConfig.pubBannerId, AdSize.BANNER, style, adUnit);
    }

    public static void loadSmartBanner(Context context, final ViewGroup mainView, final AdUnit adUnit) {
        loadSmartBanner(context, mainView, null, adUnit);
    }

    public static void loadMediumRectangle(Context context, final ViewGroup mainView, final AdUnit adUnit) {
        loadMediumRectangle(context, mainView, null, adUnit);
    }

    public static void loadLargeBanner(Context context, final ViewGroup mainView, final AdUnit adUnit) {
        loadLargeBanner(context, mainView, null, adUnit);
    }

    public static void loadSmartBanner(Context context, final ViewGroup mainView, final AdStyle style, final AdUnit adUnit) {
        loadAdUnit(context, mainView, AdConfig.pubSmartBannerId, AdSize.SMART_BANNER, style, adUnit);
    }

    public static void loadMediumRectangle(Context context, final ViewGroup mainView, final AdStyle style, final AdUnit adUnit) {
        // This uses the same unit id as the smart banner and differs only in ad size, as does the
        // large banner below.
        loadAdUnit(context, mainView, AdConfig.pubSmartBannerId, AdSize.MEDIUM_RECTANGLE, style, adUnit);
    }

    public static void loadLargeBanner(Context context, final ViewGroup mainView, final AdStyle style, final AdUnit adUnit) {
        loadAdUnit(context, mainView, AdConfig.pubSmartBannerId, AdSize.LARGE_BANNER, style, adUnit);
    }

    public static void loadFluidBanner(Context context, final ViewGroup mainView, final AdStyle style, final AdUnit adUnit) {
        loadAdUnit(context, mainView, AdConfig.fluidUnitId, AdSize.FLUID, style, adUnit);
    }

    private static void loadAdUnit(Context context, final ViewGroup mainView, String adUnitId, AdSize adSize, final AdStyle style, final AdUnit adUnit) {
        try {

            // A failure is reported even when mainView is null, so the AdViewHelper callbacks
            // receive that null.
            if (context == null || mainView == null || TextUtils.isEmpty(adUnitId)) {
                AdViewHelper.onAdFailed(mainView, adUnit, "DFP (Banner): The Context or ViewGroup or Ad Unit Id must not be null");
                return;
            }

            // An id can be non-empty and still be rejected here when AdsInit does not accept it.
            if (!AdsInit.hasValidId(adUnitId)) {
                AdViewHelper.onAdFailed(mainView, adUnit, "DFP (Banner): UnitId is not used");
                return;
            }

            final PublisherBannerAd bannerAd = new PublisherBannerAd(context);
            bannerAd.setAdUnitId(adUnitId);
            // Exactly one size is requested, so the loaded ad always has the chosen size.
            bannerAd.setAdSizes(new AdSize[]{adSize});
            bannerAd.setTimeout(AdConfig.adTimeout);
            bannerAd.setListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    PublisherAdView adView = bannerAd.getPublisherAdView();
                    // For a forced style the view is not inserted here; the loaded view and the
                    // container go straight to AdViewHelper.
                    if (ForcedAdStyle.isForced(style)) {
                        AdViewHelper.onAdLoaded(adView, mainView, adUnit);
                    } else {
                        try {
                            // Clearing the container first leaves the new ad as its only child. A
                            // failure while inserting the view is reported as a load failure.
                            mainView.removeAllViews();
                            mainView.addView(adView);
                            mainView.setVisibility(View.VISIBLE);
                            AdViewHelper.onAdLoaded(adView, mainView, adUnit);
                        } catch (Throwable e) {
                            AdViewHelper.onAdFailed(mainView, adUnit, "DFP (Banner): " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The numeric error code is turned into readable text before it is reported.
                    AdViewHelper.onAdFailed(mainView, adUnit, "DFP (Banner): " + AdErrors.getErrorMessage(errorCode));
                }

                @Override
                public void onAdOpened() {

                    // An ad opening is reported as a click.
                    AdViewHelper.onAdClicked(mainView, adUnit);
                }
            });

            // The request comes from AdRequestFactory, not from buildRequest or
            // buildRequestWithNpa.
            PublisherAdRequest adRequest = AdRequestFactory.createPublisherAdRequest(context);
            bannerAd.loadAd(adRequest);

        } catch (Throwable e) {

            // Any exception thrown during setup or while starting the load ends as a failure
            // callback instead of reaching the caller.
            AdViewHelper.onAdFailed(mainView, adUnit, "DFP (Banner): " + e.getMessage());
        }
    }

    /**
     * Read only by newRequestBuilder, where null or empty means no test devices are added.
     */
    private static List<String> testDevices;
}
