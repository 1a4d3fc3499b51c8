/*
 * Each public load method fixes an AdSize and passes it, with the caller's style or null, to
 * loadAdUnit. loadAdUnit checks the unit id, builds a BannerAd, and reports load, failure and
 * click to AdViewHelper for the given container and AdUnit. The banner goes in as the container's
 * only child, which is where findAdView later looks when pauseAdView, resumeAdView or
 * destroyAdView is called.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob banners (the AdMob twin of DfpAds), all from the AdMob banner unit id, and the
 * pause, resume and destroy of the banner shown in a container.
 */
public class BannerAdHelper {

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Attaches the extras bundle to the AdMobAdapter network, so the flag travels with requests
     * served through that adapter.
     */
    public static AdRequest buildNpaAdRequest() {
        Bundle extras = new Bundle();
        // "npa" set to "1" asks for non-personalized ads.
        extras.putString("npa", "1");
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * The default loaders pass a null style and the others pass the caller's; apart from that, the
     * AdSize is the only difference.
     */
    public static void loadDefaultBannerAd(Context context, ViewGroup mainView, AdUnit adUnit) {
        loadAdUnit(context, mainView, AdSize.BANNER, null, adUnit);
    }

    public static void loadDefaultMediumRectangleAd(Context context, ViewGroup mainView, AdUnit adUnit) {
        loadAdUnit(context, mainView, AdSize.MEDIUM_RECTANGLE, null, adUnit);
    }

    public static void loadSmartBannerAd(Context context, ViewGroup mainView, AdStyle style, AdUnit adUnit) {
        loadAdUnit(context, mainView, AdSize.SMART_BANNER, style, adUnit);
    }

    public static void loadMediumRectangleAd(Context context, ViewGroup mainView, AdStyle style, AdUnit adUnit) {
        loadAdUnit(context, mainView, AdSize.MEDIUM_RECTANGLE, style, adUnit);
    }

    public static void loadLargeBannerAd(Context context, ViewGroup mainView, AdStyle style, AdUnit adUnit) {
        loadAdUnit(context, mainView, AdSize.LARGE_BANNER, style, adUnit);
    }

    public static void loadFluidBannerAd(Context context, ViewGroup mainView, AdStyle style, AdUnit adUnit) {
        loadAdUnit(context, mainView, AdSize.FLUID, style, adUnit);
    }

    /**
     * Every failure is reported through AdViewHelper.onAdFailed and nothing is thrown to the
     * caller.
     */
    private static void loadAdUnit(Context context, final ViewGroup mainView, AdSize adSize, final AdStyle style, final AdUnit adUnit) {
        try {
            String adUnitId = AdConfig.admobSmartBannerId;
            // A null or empty id fails here first, and hasValidId is asked only about a non-empty
            // id; the two checks send different messages.
            if (context == null || mainView == null || TextUtils.isEmpty(adUnitId)) {
                AdViewHelper.onAdFailed(mainView, adUnit, "ADM (Banner): The Context or ViewGroup or Ad Unit Id must not be null");
                return;
            }
            if (!AdsInit.hasValidId(adUnitId)) {
                AdViewHelper.onAdFailed(mainView, adUnit, "ADM (Banner): UnitId is not used");
                return;
            }

            // A new BannerAd is made for each call, and the listener below captures it to fetch
            // its AdView once the ad has loaded.
            final BannerAd bannerAd = new BannerAd(context);
            bannerAd.setBannerAdUnitId(adUnitId);
            bannerAd.setAdSize(adSize);
            bannerAd.setListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    AdView adView = bannerAd.getAdView();
                    // With a forced style, the AdView goes straight to AdViewHelper.onAdLoaded
                    // without being added to mainView and without changing its visibility.
                    if (ForcedAdStyle.isForced(style)) {
                        AdViewHelper.onAdLoaded(adView, mainView, adUnit);
                        return;
                    }
                    try {
                        // Removing earlier children first puts the banner at index 0, where
                        // findAdView looks. If adding throws, for example because the view already
                        // has a parent, the failure path runs instead of onAdLoaded.
                        mainView.removeAllViews();
                        mainView.addView(adView);
                        mainView.setVisibility(View.VISIBLE);
                        AdViewHelper.onAdLoaded(adView, mainView, adUnit);
                    } catch (Throwable e) {
                        AdViewHelper.onAdFailed(mainView, adUnit, "ADM (Banner): " + e.getMessage());
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // AdErrors turns the SDK's numeric code into text, which gets the same ADM
                    // (Banner) prefix as every other failure.
                    AdViewHelper.onAdFailed(mainView, adUnit, "ADM (Banner): " + AdErrors.getErrorMessage(errorCode));
                }

                @Override
                public void onAdOpened() {
                    // An opened ad is reported as a click.
                    AdViewHelper.onAdClicked(mainView, adUnit);
                }
            });
            // AdRequestFactory builds the request from the context.
            bannerAd.loadAd(AdRequestFactory.createAdRequest(context));
        } catch (Throwable e) {
            // Covers throws from building the BannerAd or starting the load. A throw while
            // attaching the loaded view is caught inside the listener instead.
            AdViewHelper.onAdFailed(mainView, adUnit, "ADM (Banner): " + e.getMessage());
        }
    }

    /** The AdMob banner shown in mainView, or null. */
    private static AdView findAdView(ViewGroup mainView) {
        // Looks only at child 0. An empty container, or one whose first child is not an AdView,
        // gives null, and then pause, resume and destroy do nothing.
        View child = mainView != null && mainView.getChildCount() > 0 ? mainView.getChildAt(0) : null;
        return child instanceof AdView ? (AdView) child : null;
    }

    public static void pauseAdView(ViewGroup mainView) {
        AdView adView = findAdView(mainView);
        if (adView != null) adView.pause();
    }

    public static void resumeAdView(ViewGroup mainView) {
        AdView adView = findAdView(mainView);
        if (adView != null) adView.resume();
    }

    public static void destroyAdView(ViewGroup mainView) {
        AdView adView = findAdView(mainView);
        if (adView != null) adView.destroy();
    }
}
