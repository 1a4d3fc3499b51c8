/*
 * Loads an AdMob native ad into a container view, picks a layout from the ad's kind and the
 * requested size, and binds the ad's fields into it. The three public show methods only set the
 * size; showNativeAd checks the unit id and starts the load, then whichever listener fires
 * inflates the chosen layout through show, which calls populate and reports the result to
 * AdViewHelper. Large passes a horizontal variant as the style's fallback id, medium and small
 * share the medium layouts, and small leaves the body empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdUnit;
import com.android.appsupport.internal.ads.AdsInit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * AdMob content and app install native ads (the AdMob twin of DfpContentLoader), and the layout
 * choice and binding both share.
 */
public class NativeAdViews {

    public static void showLargeNativeAd(Context context, ViewGroup containerView, AdStyle adStyle, AdUnit adUnit) {
        showNativeAd(context, containerView, NativeAdSize.NATIVE_LARGE, adStyle, adUnit);
    }

    public static void showMediumNativeAd(Context context, ViewGroup containerView, AdStyle adStyle, AdUnit adUnit) {
        showNativeAd(context, containerView, NativeAdSize.NATIVE_MEDIUM, adStyle, adUnit);
    }

    public static void showSmallNativeAd(Context context, ViewGroup containerView, AdStyle adStyle, AdUnit adUnit) {
        showNativeAd(context, containerView, NativeAdSize.NATIVE_SMALL, adStyle, adUnit);
    }

    /**
     * Only a FallbackAdStyle can replace the layout (its media id for app install ads, its base id
     * for content ads); 0 means no override.
     */
    public static int resolveDimensionInRange(AdStyle adStyle, boolean appInstall, int layoutId, int fallbackId) {
        // 0 remains when the style is not a FallbackAdStyle or its resolver returns 0, and then
        // layoutId is used.
        int resId = 0;
        if (adStyle instanceof FallbackAdStyle) {
            FallbackAdStyle style = (FallbackAdStyle) adStyle;
            resId = appInstall ? style.resolveMedia(layoutId, fallbackId) : style.resolveBase(layoutId, fallbackId);
        }
        return resId == 0 ? layoutId : resId;
    }

    public static int resolveDimension(AdStyle adStyle, boolean appInstall, int layoutId) {
        // Passing layoutId twice gives the style no separate fallback.
        return resolveDimensionInRange(adStyle, appInstall, layoutId, layoutId);
    }

    public static void populateContentAdView(NativeContentAd ad, NativeContentAdView adView, AdStyle adStyle) {
        populate(ad, adView, adStyle, true);
    }

    public static void populateContentAdViewCompact(NativeContentAd ad, NativeContentAdView adView, AdStyle adStyle, boolean showBody) {
        populate(ad, adView, adStyle, showBody);
    }

    public static void populateAppInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView adView, AdStyle adStyle) {
        populate(ad, adView, adStyle, true);
    }

    public static void populateAppInstallAdViewCompact(NativeAppInstallAd ad, NativeAppInstallAdView adView, AdStyle adStyle, boolean showBody) {
        populate(ad, adView, adStyle, showBody);
    }

    /** Binds headline, body (or null text when showBody is false), call to action and icon. */
    private static void populate(NativeAd ad, NativeAdView adView, AdStyle adStyle, boolean showBody) {
        // The four views are found by id in whichever layout was inflated, so every layout used
        // here needs these ids for them to be bound.
        TextView headlineView = (TextView) adView.findViewById(R.id.native_ad_headline);
        TextView bodyView = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView ctaView = (TextView) adView.findViewById(R.id.native_ad_call_to_action);
        ImageView iconView = (ImageView) adView.findViewById(R.id.native_ad_icon);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(ctaView);
        adView.setIconView(iconView);
        AdViewBinder.bindText(headlineView, ad.getHeadline());
        AdViewBinder.bindText(bodyView, showBody ? ad.getBody() : null);
        AdViewBinder.bindText(ctaView, ad.getCallToAction());
        AdViewBinder.bindImage(iconView, ad.getIcon());
        // The four null slots are views that populate does not look up.
        AdViewBinder.applyAttributesToViews(adStyle, adView, iconView, headlineView, null, null, null, null, bodyView, ctaView);
        // Called after the asset views are registered, so the ad is attached to a fully bound
        // view.
        adView.setNativeAd(ad);
        adView.setTag(268435456, ad);
    }

    /**
     * Loads whichever of a content or an app install ad AdMob returns; every failure is reported
     * through AdViewHelper.onAdFailed.
     */
    private static void showNativeAd(final Context context, final ViewGroup containerView, final NativeAdSize size,
                                     final AdStyle adStyle, final AdUnit adUnit) {
        try {
            // The unit id comes from AdConfig, not from adUnit; adUnit is only passed on to the
            // loaded, clicked and failed reports.
            final String adUnitId = AdConfig.admNativeUnitId;
            // A null context or container, or an empty id, fails before any request; the failure
            // report still gets the container, which may be null.
            if (context == null || containerView == null || TextUtils.isEmpty(adUnitId)) {
                AdViewHelper.onAdFailed(containerView, adUnit, "ADM (NativeAdvance): The Context or ViewGroup or Ad Unit Id must not be null");
                return;
            }
            if (!AdsInit.hasValidId(adUnitId)) {
                AdViewHelper.onAdFailed(containerView, adUnit, "ADM (NativeAdvance): UnitId is not used");
                return;
            }
            // NATIVE_LARGE picks the large layouts; NATIVE_MEDIUM and NATIVE_SMALL both pick the
            // medium ones, and only NATIVE_SMALL hides the body.
            final boolean large = size == NativeAdSize.NATIVE_LARGE;
            final boolean showBody = size != NativeAdSize.NATIVE_SMALL;
            new AdLoaderWrapper.AdLoaderBuilder(context, adUnitId)
                    .setContentListener(ad -> {
                        // Content ads use the style's base resolver (appInstall false); the large
                        // call offers the horizontal layout as the fallback id.
                        int layout = large ? resolveDimensionInRange(adStyle, false, R.layout.ap_ad_adm_content_large, R.layout.ap_ad_adm_content_large_horizontal)
                                : resolveDimension(adStyle, false, R.layout.ap_ad_adm_content_medium);
                        show(context, containerView, layout, ad, adStyle, showBody, adUnit);
                    })
                    .setAppInstallListener(ad -> {
                        // App install ads use the style's media resolver (appInstall true).
                        int layout = large ? resolveDimensionInRange(adStyle, true, R.layout.ap_ad_adm_app_install_large, R.layout.ap_ad_adm_app_install_large_horizontal)
                                : resolveDimension(adStyle, true, R.layout.ap_ad_adm_app_install_medium);
                        show(context, containerView, layout, ad, adStyle, showBody, adUnit);
                    })
                    .withTimeout(AdConfig.adTimeout)
                    .setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            AdViewHelper.onAdFailed(containerView, adUnit, "ADM (NativeAdvance): " + AdErrors.getErrorMessage(errorCode));
                        }

                        @Override
                        public void onAdOpened() {
                            // Opening the ad is reported as a click on the container.
                            AdViewHelper.onAdClicked(containerView, adUnit);
                        }
                    }).build().loadAd(AdRequestFactory.createAdRequest(context));
        } catch (Throwable t) {
            // Any exception while building or starting the request is reported as a failure, with
            // its message.
            AdViewHelper.onAdFailed(containerView, adUnit, "ADM (NativeAdvance): " + t.getMessage());
        }
    }

    private static void show(Context context, ViewGroup containerView, int layout, NativeAd ad, AdStyle adStyle,
                             boolean showBody, AdUnit adUnit) {
        // A forced style reports the ad as loaded without inflating anything or touching the
        // container.
        if (ForcedAdStyle.isForced(adStyle)) {
            AdViewHelper.onAdLoaded(ad, containerView, adUnit);
            return;
        }
        try {
            // attachToRoot is false: the view is added below only after populate succeeds.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layout, containerView, false);
            populate(ad, adView, adStyle, showBody);
            // Clearing first keeps only this ad in the container, replacing any earlier ad or
            // placeholder.
            containerView.removeAllViews();
            containerView.addView(adView);
            containerView.setVisibility(View.VISIBLE);
            AdViewHelper.onAdLoaded(ad, containerView, adUnit);
        } catch (Throwable t) {
            // An inflate or bind error, such as a layout whose root is not a NativeAdView, becomes
            // a failure report; the container is untouched if it happens before removeAllViews.
            AdViewHelper.onAdFailed(containerView, adUnit, "ADM (NativeAdvance): " + t.getMessage());
        }
    }
}
