/*
 * Loads one native ad in the unified format through the Google Mobile Ads publisher loader and
 * shows it in a container. Three public shortcuts fix a size and call loadUnifiedAd, which is also
 * public and accepts a null size. After checking the context, the container and the configured
 * unit id, it registers one unified listener, a timeout and a failure and open listener on an
 * AdLoaderWrapper builder, then sends a publisher request. Results go to AdViewHelper callbacks,
 * and errors thrown at any stage are caught and reported as failures.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

@Deprecated
public class DfpUnifiedLoader {

    /**
     * Uses the large layout family, chosen from adStyle.
     */
    public static void loadLargeUnifiedAd(final Context context,
                                          final ViewGroup containerView,
                                          final AdStyle adStyle,
                                          final AdUnit adUnit) {
        loadUnifiedAd(context, containerView, NativeAdSize.NATIVE_LARGE, adStyle, adUnit);
    }

    /**
     * Medium shares its layout with small and passes true to the medium populate call.
     */
    public static void loadMediumUnifiedAd(final Context context,
                                           final ViewGroup containerView,
                                           final AdStyle adStyle,
                                           final AdUnit adUnit) {
        loadUnifiedAd(context, containerView, NativeAdSize.NATIVE_MEDIUM, adStyle, adUnit);
    }

    /**
     * Small passes false to the medium populate call; that flag is the only difference from
     * medium.
     */
    public static void loadSmallUnifiedAd(final Context context,
                                          final ViewGroup containerView,
                                          final AdStyle adStyle,
                                          final AdUnit adUnit) {
        loadUnifiedAd(context, containerView, NativeAdSize.NATIVE_SMALL, adStyle, adUnit);
    }

    /**
     * Reads the unit id from AdConfig.dfpNativeUnitId at call time; nativeAdSize may be null,
     * which selects the large layout.
     */
    public static void loadUnifiedAd(final Context context,
                                     final ViewGroup containerView,
                                     final NativeAdSize nativeAdSize,
                                     final AdStyle adStyle,
                                     final AdUnit adUnit) {
        try {
            // An empty or null configured id is reported here, before the validity check below.
            if (context == null || containerView == null || TextUtils.isEmpty(AdConfig.dfpNativeUnitId)) {
                AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeUnified): The Context or ViewGroup or Ad Unit Id must not be null");
                return;
            }

            // Rejects an id that AdsInit does not accept, even when it is non-empty.
            if (!AdsInit.hasValidId(AdConfig.dfpNativeUnitId)) {
                AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeUnified): UnitId is not used");
                return;
            }

            AdLoaderWrapper.AdLoaderBuilder builder = new AdLoaderWrapper.AdLoaderBuilder(context, AdConfig.dfpNativeUnitId);

            // Only the unified format is requested, so this is the single success path.
            builder.setUnifiedListener(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // With a forced style the ad is reported as loaded but the container is left
                    // as it was.
                    if (ForcedAdStyle.isForced(adStyle)) {
                        // a forced style reports the ad without inflating a layout
                        AdViewHelper.onAdLoaded(unifiedNativeAd, containerView, adUnit);
                        return;
                    }

                    try {
                        LayoutInflater inflater = (LayoutInflater)
                                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (inflater != null) {
                            UnifiedNativeAdView unifiedNativeAdView;
                            // A size of null skips both sized branches and goes to the plain large
                            // layout at the end.
                            if (nativeAdSize != null) {
                                // For large ads, resolveSize chooses between the standard and
                                // horizontal large layouts from adStyle.
                                if (nativeAdSize == NativeAdSize.NATIVE_LARGE) {
                                    // large ad
                                    int largeAdsLayout = NativeAdHelper.resolveSize(adStyle,
                                            R.layout.ap_ad_unified_large,
                                            R.layout.ap_ad_unified_large_horizontal);
                                    unifiedNativeAdView = (UnifiedNativeAdView) inflater
                                            .inflate(largeAdsLayout, containerView, false);
                                    NativeAdHelper.populateAdView(unifiedNativeAd,
                                            unifiedNativeAdView,
                                            adStyle);
                                } else {
                                    // small & medium ad
                                    int mediumAdsLayout = NativeAdHelper.resolveSize(adStyle,
                                            R.layout.ap_ad_unified_medium);
                                    // The medium layout is used for both small and medium;
                                    // inflating without attaching defers adding the view until
                                    // after population.
                                    unifiedNativeAdView = (UnifiedNativeAdView) inflater
                                            .inflate(mediumAdsLayout, containerView, false);
                                    // The third argument is true only for NATIVE_MEDIUM, so
                                    // NATIVE_SMALL binds with false.
                                    NativeAdHelper.populateMediumAdView(unifiedNativeAd,
                                            unifiedNativeAdView,
                                            nativeAdSize == NativeAdSize.NATIVE_MEDIUM,
                                            adStyle);
                                }
                            } else {
                                // no size given: large layout
                                unifiedNativeAdView = (UnifiedNativeAdView) inflater
                                        .inflate(R.layout.ap_ad_unified_large, containerView, false);
                                // On this path the layout id is fixed and not passed through
                                // resolveSize, so adStyle has no say in the layout.
                                NativeAdHelper.populateAdView(unifiedNativeAd,
                                        unifiedNativeAdView,
                                        adStyle);
                            }

                            // Clearing first makes the new ad the container's only child.
                            containerView.removeAllViews();
                            containerView.addView(unifiedNativeAdView);
                            containerView.setVisibility(View.VISIBLE);

                            // Called only once the view is attached and visible.
                            AdViewHelper.onAdLoaded(unifiedNativeAd, containerView, adUnit);
                        } else {
                            String errorMessage = "DFP (NativeUnified): LayoutInflater must not be null for UnifiedNativeAd";
                            AdViewHelper.onAdFailed(containerView, adUnit, errorMessage);
                        }
                    } catch (Throwable t) {
                        // Covers inflation, casts to UnifiedNativeAdView and errors while
                        // populating the view.
                        AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeUnified): " + t.getMessage());
                    }

                }
            });

            // The timeout and listeners are set before build, and the request is sent only after
            // that.
            builder.withTimeout(AdConfig.adTimeout)
                    .setAdListener(new AdListener() {
                        // The numeric code is turned into readable text by AdErrors.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            String errorMessage = AdErrors.getErrorMessage(errorCode);
                            AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeUnified): " + errorMessage);
                        }

                        // Opening the ad counts as a click for the caller.
                        @Override
                        public void onAdOpened() {
                            AdViewHelper.onAdClicked(containerView, adUnit);
                        }
                    }).build().loadPublisherAd(AdRequestFactory.createPublisherAdRequest(context));

        } catch (Throwable t) {
            // Reached when building the loader or sending the request throws.
            AdViewHelper.onAdFailed(containerView, adUnit, "DFP (NativeUnified): " + t.getMessage());
        }
    }
}
