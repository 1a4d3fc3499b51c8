/*
 * Loads one native ad through the Google Mobile Ads publisher loader in either content or
 * app-install format, inflates a matching layout and places it into a container. The three public
 * entry points only fix a NativeAdSize. They then go through loadNativeAdOfSize, which adds the
 * configured unit id. loadNativeAdWithUnitId checks its inputs and registers a listener for each
 * format, plus one for failures and opens, on an AdLoaderWrapper builder. It then sends a
 * publisher request. Outcomes reach the caller through AdViewHelper's onAdLoaded, onAdFailed and
 * onAdClicked; errors thrown while building or binding are caught and reported as failures, not
 * thrown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdUnit;
import com.android.appsupport.internal.ads.AdsInit;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * The class holds no state: each call builds its own loader and listeners, so loads into different
 * containers share nothing here.
 */
@Deprecated
public class DfpContentLoader {
    /**
     * Large ads get a full layout chosen from adStyle between a standard and a horizontal variant,
     * then a full populate call.
     */
    public static void loadLargeNativeAd(final Context context,
                                         final ViewGroup containerView,
                                         final AdStyle adStyle,
                                         final AdUnit adUnit) {
        loadNativeAdOfSize(context, containerView, NativeAdSize.NATIVE_LARGE, adStyle, adUnit);
    }

    /**
     * Medium and small share one compact layout. Medium passes true as the last argument to the
     * compact populate call.
     */
    public static void loadMediumNativeAd(final Context context,
                                          final ViewGroup containerView,
                                          final AdStyle adStyle,
                                          final AdUnit adUnit) {
        loadNativeAdOfSize(context, containerView, NativeAdSize.NATIVE_MEDIUM, adStyle, adUnit);
    }

    /**
     * Small passes false to the compact populate call, so the size flag is the only difference
     * from medium.
     */
    public static void loadSmallNativeAd(final Context context,
                                         final ViewGroup containerView,
                                         final AdStyle adStyle,
                                         final AdUnit adUnit) {
        loadNativeAdOfSize(context, containerView, NativeAdSize.NATIVE_SMALL, adStyle, adUnit);
    }

    /**
     * The unit id is read from AdConfig at call time, so a later change to the config affects the
     * next load.
     */
    private static void loadNativeAdOfSize(Context context,
                                           ViewGroup containerView,
                                           NativeAdSize adSize,
                                           AdStyle adStyle,
                                           AdUnit adUnit) {
        loadNativeAdWithUnitId(context, containerView, AdConfig.dfpNativeUnitId, adSize, adStyle, adUnit);
    }

    /**
     * adUnitId is always AdConfig.dfpNativeUnitId here, since this private method's only caller
     * passes that value.
     */
    private static void loadNativeAdWithUnitId(final Context context,
                                               final ViewGroup containerView,
                                               final String adUnitId,
                                               final NativeAdSize nativeAdSize,
                                               final AdStyle adStyle,
                                               final AdUnit adUnit) {
        try {
            // containerView may itself be null when it is handed to onAdFailed on this path.
            if (context == null || containerView == null || TextUtils.isEmpty(adUnitId)) {
                AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeAdvance): The Context or ViewGroup or Ad Unit Id must not be null");
                return;
            }

            // This checks the config value directly. It matches adUnitId because of the single
            // caller above.
            if (!AdsInit.hasValidId(AdConfig.dfpNativeUnitId)) {
                AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeAdvance): UnitId is not used");
                return;
            }

            // Both format listeners, the timeout and the ad listener must be set on this builder
            // before build(), because the request is sent from the built loader.
            AdLoaderWrapper.AdLoaderBuilder builder = new AdLoaderWrapper.AdLoaderBuilder(context, adUnitId);

            // Called for ads returned in content format; the app-install format has its own
            // listener below.
            builder.setContentListener(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    // The container is neither cleared nor shown on this path, so it keeps
                    // whatever it held before.
                    if (ForcedAdStyle.isForced(adStyle)) {
                        // a forced style reports the ad without inflating a layout
                        AdViewHelper.onAdLoaded(nativeContentAd, containerView, adUnit);
                        return;
                    }

                    try {
                        // Inflation needs the inflater service from the caller's context; a null
                        // result is reported as a failure below.
                        LayoutInflater inflater = (LayoutInflater)
                                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        if (inflater != null) {
                            NativeContentAdView adView;
                            // The boolean false marks the content format when
                            // resolveDimensionInRange chooses one of the two large layouts from
                            // adStyle. The app-install path passes true.
                            if (nativeAdSize == NativeAdSize.NATIVE_LARGE) {
                                // large ad
                                int nativeAdLayout = NativeAdViews.resolveDimensionInRange(adStyle,
                                        false,
                                        R.layout.ap_ad_adm_content_large,
                                        R.layout.ap_ad_adm_content_large_horizontal);
                                // Inflating with attachToRoot false gives layout params from the
                                // container without adding the view, which happens after
                                // population.
                                adView = (NativeContentAdView) inflater
                                        .inflate(nativeAdLayout, containerView, false);
                                NativeAdViews.populateContentAdView(nativeContentAd, adView, adStyle);
                            } else {
                                // The medium layout serves both small and medium sizes.
                                int nativeAdLayout = NativeAdViews.resolveDimension(adStyle,
                                        false,
                                        R.layout.ap_ad_adm_content_medium);
                                // small & medium ad
                                adView = (NativeContentAdView) inflater
                                        .inflate(nativeAdLayout, containerView, false);
                                // True only for NATIVE_MEDIUM; NATIVE_SMALL reaches here with
                                // false.
                                NativeAdViews.populateContentAdViewCompact(nativeContentAd,
                                        adView,
                                        adStyle,
                                        nativeAdSize == NativeAdSize.NATIVE_MEDIUM);
                            }

                            // Clearing first means a reload replaces an earlier ad rather than
                            // stacking views.
                            containerView.removeAllViews();
                            containerView.addView(adView);
                            // The container is made visible only after a successful bind; failure
                            // paths leave its visibility unchanged.
                            containerView.setVisibility(View.VISIBLE);

                            // Reported after the view is attached, so a handler of onAdLoaded sees
                            // the ad in place.
                            AdViewHelper.onAdLoaded(nativeContentAd, containerView, adUnit);
                        } else {
                            String errorMessage = "DFP (NativeContent): LayoutInflater must not be null for NativeContentAdView";
                            AdViewHelper.onAdFailed(containerView, adUnit, errorMessage);
                        }
                    } catch (Throwable t) {
                        // Also catches a ClassCastException if the inflated layout root is not a
                        // NativeContentAdView.
                        AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeContent): " + t.getMessage());
                    }
                }
            }).setAppInstallListener(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                // Mirrors the content listener step for step, with app-install layouts and
                // populate methods.
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    // As for content ads, no view is inflated or attached when the style is
                    // forced.
                    if (ForcedAdStyle.isForced(adStyle)) {
                        // a forced style reports the ad without inflating a layout
                        AdViewHelper.onAdLoaded(nativeAppInstallAd, containerView, adUnit);
                        return;
                    }

                    try {
                        LayoutInflater inflater = (LayoutInflater)
                                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        if (inflater != null) {
                            NativeAppInstallAdView adView;

                            // true here tells the layout choice that this is the app-install
                            // format.
                            if (nativeAdSize == NativeAdSize.NATIVE_LARGE) {
                                // large ad
                                int nativeAppLayout = NativeAdViews.resolveDimensionInRange(adStyle,
                                        true,
                                        R.layout.ap_ad_adm_app_install_large,
                                        R.layout.ap_ad_adm_app_install_large_horizontal);
                                // The layout root must be a NativeAppInstallAdView, or the cast
                                // throws and the catch below reports it.
                                adView = (NativeAppInstallAdView) inflater
                                        .inflate(nativeAppLayout, containerView, false);
                                NativeAdViews.populateAppInstallAdView(nativeAppInstallAd, adView, adStyle);
                            } else {
                                // One medium layout again covers both small and medium.
                                int nativeAppLayout = NativeAdViews.resolveDimension(adStyle,
                                        true,
                                        R.layout.ap_ad_adm_app_install_medium);

                                // small & medium ad
                                adView = (NativeAppInstallAdView) inflater
                                        .inflate(nativeAppLayout, containerView, false);
                                // The last argument is true for medium and false for small.
                                NativeAdViews.populateAppInstallAdViewCompact(nativeAppInstallAd,
                                        adView,
                                        adStyle,
                                        nativeAdSize == NativeAdSize.NATIVE_MEDIUM);
                            }

                            // Replaces any earlier child before adding the new ad view.
                            containerView.removeAllViews();
                            containerView.addView(adView);
                            containerView.setVisibility(View.VISIBLE);

                            AdViewHelper.onAdLoaded(nativeAppInstallAd, containerView, adUnit);
                        } else {
                            String errorMessage = "DFP (NativeAppInstall): LayoutInflater must not be null for NativeAppInstallAdView";
                            AdViewHelper.onAdFailed(containerView, adUnit, errorMessage);
                        }
                    } catch (Throwable t) {
                        // Inflation, cast or populate errors end up here as a failure with a
                        // format prefix.
                        AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeAppInstall): " + t.getMessage());
                    }
                }
            })
                    .withTimeout(AdConfig.adTimeout)
                    .setAdListener(new com.google.android.gms.ads.AdListener() {
                        // The numeric error code is turned into text by AdErrors before it is
                        // reported.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            String errorMessage = AdErrors.getErrorMessage(errorCode);
                            AdViewHelper.onAdFailed(containerView, adUnit, "DFP (Native): " + errorMessage);
                        }

                        // An opened ad is reported to the caller as a click.
                        @Override
                        public void onAdOpened() {
                            AdViewHelper.onAdClicked(containerView, adUnit);
                        }
                    }).build().loadPublisherAd(AdRequestFactory.createPublisherAdRequest(context));

        } catch (Throwable t) {
            // Catches errors from building the loader or sending the request, which happen outside
            // the format listeners.
            AdViewHelper.onAdFailed(containerView, adUnit, "ADM (NativeUnified): " + t.getMessage());
        }
    }
}
