/*
 * Loads one Google Mobile Ads unified native ad for the configured unit and shows it in a caller's
 * ViewGroup at one of three sizes. The public load methods pick a size and share loadNativeAd.
 * That method checks its inputs, builds the loader, and when the ad arrives inflates a layout for
 * the size, fills it through populateAdView or populateMediumAdView, and swaps it into the
 * container. Every outcome goes to AdViewHelper with the container and AdUnit, as loaded, clicked,
 * or failed with a message. resolveSize lets a FallbackAdStyle swap the layout resource.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdUnit;
import com.android.appsupport.internal.ads.AdsInit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class NativeAdHelper {

    public static void loadNativeLarge(Context context, ViewGroup viewGroup, AdStyle adStyle, final AdUnit adUnit) {
        loadNativeAd(context, viewGroup, NativeAdSize.NATIVE_LARGE, adStyle, adUnit);
    }
     
    public static void loadNativeMedium(Context context, ViewGroup viewGroup, AdStyle adStyle, final AdUnit adUnit) {
        loadNativeAd(context, viewGroup, NativeAdSize.NATIVE_MEDIUM, adStyle, adUnit);
    }

    public static void loadNativeSmall(Context context, ViewGroup viewGroup, AdStyle adStyle, final AdUnit adUnit) {
        loadNativeAd(context, viewGroup, NativeAdSize.NATIVE_SMALL, adStyle, adUnit);
    }

    private static void loadNativeAd(final Context context, final ViewGroup viewGroup, final NativeAdSize nativeAdSize, final AdStyle adStyle, final AdUnit adUnit) {
        try {
            // TextUtils.isEmpty treats both a null and an empty id as missing. The failure is
            // reported even when viewGroup itself is null, and that null is passed to
            // AdViewHelper.
            if (context == null || viewGroup == null || TextUtils.isEmpty(AdConfig.admNativeUnitId)) {
                AdViewHelper.onAdFailed(viewGroup, adUnit, "ADM (NativeUnified): The Context or ViewGroup or Ad Unit Id must not be null");
                return;
            }
            final String nativeUnitId = AdConfig.admNativeUnitId;
            // A non-empty id must also pass AdsInit.hasValidId. Otherwise the method falls through
            // to the "UnitId is not used" failure below.
            if (AdsInit.hasValidId(nativeUnitId)) {
                AdLoaderWrapper.AdLoaderBuilder builder = new AdLoaderWrapper.AdLoaderBuilder(context, nativeUnitId);
                builder.setUnifiedListener(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A forced style skips inflation. The raw ad goes to AdViewHelper, and the
                        // container is left unchanged.
                        if (ForcedAdStyle.isForced(adStyle)) {
                            AdViewHelper.onAdLoaded(unifiedNativeAd, viewGroup, adUnit);
                            return;
                        }
                        try {
                            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // If there is no inflater service, the code skips the block and
                            // reports the failure below.
                            if (layoutInflater != null) {
                                UnifiedNativeAdView unifiedNativeAdView;
                                if (nativeAdSize == NativeAdSize.NATIVE_LARGE) {
                                    // Only the large size can choose between two layouts. Medium
                                    // and small share the medium layout, and small differs only in
                                    // passing showBody as false.
                                    unifiedNativeAdView = (UnifiedNativeAdView) layoutInflater.inflate(NativeAdHelper.resolveSize(adStyle,
                                            R.layout.ap_ad_unified_large, R.layout.ap_ad_unified_large_horizontal), viewGroup, false);
                                    NativeAdHelper.populateAdView(unifiedNativeAd, unifiedNativeAdView, adStyle);
                                } else {
                                    unifiedNativeAdView = (UnifiedNativeAdView) layoutInflater.inflate(NativeAdHelper.resolveSize(adStyle,
                                            R.layout.ap_ad_unified_medium), viewGroup, false);
                                    NativeAdHelper.populateMediumAdView(unifiedNativeAd, unifiedNativeAdView, nativeAdSize == NativeAdSize.NATIVE_MEDIUM, adStyle);
                                }
                                // Removing old children first leaves the container holding exactly
                                // this one ad view.
                                viewGroup.removeAllViews();
                                viewGroup.addView(unifiedNativeAdView);
                                viewGroup.setVisibility(View.VISIBLE);
                                AdViewHelper.onAdLoaded(unifiedNativeAd, viewGroup, adUnit);
                                return;
                            }
                            AdViewHelper.onAdFailed(viewGroup, adUnit, "ADM (NativeUnified): LayoutInflater must not be null for UnifiedNativeAd");
                        } catch (Throwable th) {
                            // Catches failures from inflation, the casts or filling the views.
                            // This listener runs after loadNativeAd has returned, so the outer
                            // catch does not cover it.
                            AdViewHelper.onAdFailed(viewGroup, adUnit, "ADM (NativeUnified): " + th.getMessage());
                        }
                    }
                });
                builder.setNativeAdOptions(AdConfig.nativeAdOptions).setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The SDK error code is turned into readable text by AdErrors before it is
                        // reported.
                        AdViewHelper.onAdFailed(viewGroup, adUnit, "ADM (NativeUnified): " + AdErrors.getErrorMessage(errorCode));
                    }

                    @Override
                    public void onAdOpened() {
                        // An opened ad is reported as a click on this unit.
                        AdViewHelper.onAdClicked(viewGroup, adUnit);
                    }
                }).build().loadAd(AdRequestFactory.createAdRequest(context));
                // loadAd only starts the request, so this returns before any listener above has
                // run.
                return;
            }
            AdViewHelper.onAdFailed(viewGroup, adUnit, "ADM (NativeUnified): UnitId is not used");
        } catch (Throwable th) {
            // Covers failures during synchronous setup, such as building the loader or the
            // request.
            AdViewHelper.onAdFailed(viewGroup, adUnit, "ADM (NativeUnified): " + th.getMessage());
        }
    }
     
    public static void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView, AdStyle adStyle) {
        // Each view is looked up by its id in the inflated layout. Note that the local bodyView
        // holds the call-to-action view, while captionView holds the ad body.
        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.native_ad_media);
        TextView headlineView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_headline);
        TextView bodyView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_call_to_action);
        TextView captionView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_body);
        ImageView iconView = (ImageView) unifiedNativeAdView.findViewById(R.id.native_ad_icon);
        TextView priceView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_price);
        RatingBar ratingBar = (RatingBar) unifiedNativeAdView.findViewById(R.id.native_ad_stars);
        TextView storeView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_store);
        TextView advertiserView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_advertiser);
        // All asset views are registered before setNativeAd at the end, because the SDK reads the
        // registered views when the ad is attached.
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setHeadlineView(headlineView);
        unifiedNativeAdView.setBodyView(captionView);
        unifiedNativeAdView.setCallToActionView(bodyView);
        unifiedNativeAdView.setIconView(iconView);
        unifiedNativeAdView.setPriceView(priceView);
        unifiedNativeAdView.setStarRatingView(ratingBar);
        unifiedNativeAdView.setStoreView(storeView);
        unifiedNativeAdView.setAdvertiserView(advertiserView);
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        List<NativeAd.Image> images = unifiedNativeAd.getImages();
        if (icon == null) {
            // With no icon, the first image stands in. With no images either, null is passed to
            // bindImage.
            icon = (images == null || images.isEmpty()) ? null : images.get(0);
        }
        AdViewBinder.bindImage(iconView, icon);
        AdViewBinder.bindText(headlineView, unifiedNativeAd.getHeadline());
        AdViewBinder.bindText(captionView, unifiedNativeAd.getBody());
        AdViewBinder.bindText(bodyView, unifiedNativeAd.getCallToAction());
        AdViewBinder.bindText(advertiserView, unifiedNativeAd.getAdvertiser());
        AdViewBinder.bindText(priceView, unifiedNativeAd.getPrice());
        AdViewBinder.bindTextInParens(storeView, unifiedNativeAd.getStore());
        // A missing star rating is shown as 0.0f.
        AdViewBinder.bindRating(ratingBar, unifiedNativeAd.getStarRating() == null ? 0.0f : unifiedNativeAd.getStarRating().floatValue());
        // Only this large variant has a MediaView to register and resize.
        AdViewBinder.updateMediaViewSize(adStyle, mediaView);
        AdViewBinder.applyAttributesToViews(adStyle, unifiedNativeAdView, iconView, headlineView, advertiserView, priceView, storeView, null, captionView, bodyView);
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        // The ad is also stored on the view under this tag key. The medium and small variant does
        // not do this.
        unifiedNativeAdView.setTag(268435456, unifiedNativeAd);
    }
     
    /**
     * Fills the medium and small layouts. No MediaView is looked up or registered, and the body
     * text is dropped when showBody is false.
     */
    public static void populateMediumAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView, boolean showBody, AdStyle adStyle) {
        TextView headlineView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_headline);
        TextView callToActionView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_call_to_action);
        TextView bodyView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_body);
        ImageView iconView = (ImageView) unifiedNativeAdView.findViewById(R.id.native_ad_icon);
        TextView priceView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_price);
        RatingBar ratingBar = (RatingBar) unifiedNativeAdView.findViewById(R.id.native_ad_stars);
        TextView storeView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_store);
        TextView advertiserView = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_advertiser);
        unifiedNativeAdView.setHeadlineView(headlineView);
        unifiedNativeAdView.setBodyView(bodyView);
        unifiedNativeAdView.setCallToActionView(callToActionView);
        unifiedNativeAdView.setIconView(iconView);
        unifiedNativeAdView.setPriceView(priceView);
        unifiedNativeAdView.setStarRatingView(ratingBar);
        unifiedNativeAdView.setStoreView(storeView);
        unifiedNativeAdView.setAdvertiserView(advertiserView);
        // The icon falls back to the first image, as in populateAdView.
        NativeAd.Image icon = unifiedNativeAd.getIcon();
        List<NativeAd.Image> images = unifiedNativeAd.getImages();
        if (icon == null) {
            icon = (images == null || images.isEmpty()) ? null : images.get(0);
        }
        AdViewBinder.bindImage(iconView, icon);
        AdViewBinder.bindText(headlineView, unifiedNativeAd.getHeadline());
        AdViewBinder.bindText(callToActionView, unifiedNativeAd.getCallToAction());
        // When showBody is false the body view gets null text.
        AdViewBinder.bindText(bodyView, showBody ? unifiedNativeAd.getBody() : null);
        AdViewBinder.bindText(advertiserView, unifiedNativeAd.getAdvertiser());
        AdViewBinder.bindText(priceView, unifiedNativeAd.getPrice());
        AdViewBinder.bindTextInParens(storeView, unifiedNativeAd.getStore());
        // A missing star rating is shown as 0.0f.
        AdViewBinder.bindRating(ratingBar, unifiedNativeAd.getStarRating() == null ? 0.0f : unifiedNativeAd.getStarRating().floatValue());
        AdViewBinder.applyAttributesToViews(adStyle, unifiedNativeAdView, iconView, headlineView, advertiserView, priceView, storeView, null, bodyView, callToActionView);
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }

    public static int resolveSize(AdStyle adStyle, int defaultId) {
        // Passes defaultId twice, so a FallbackAdStyle chooses between two identical ids and can
        // still override the result.
        return resolveSize(adStyle, defaultId, defaultId);
    }

    /**
     * Only a FallbackAdStyle can replace the layout. A result of 0 means no override, and the
     * defaultId is kept.
     */
    public static int resolveSize(AdStyle adStyle, int defaultId, int fallbackId) {
        // For example, any style that is not a FallbackAdStyle yields 0 here, so the large size
        // keeps R.layout.ap_ad_unified_large.
        int resolveBody = adStyle instanceof FallbackAdStyle ? ((FallbackAdStyle) adStyle).resolveBody(defaultId, fallbackId) : 0;
        return resolveBody == 0 ? defaultId : resolveBody;
    }
}
