/*
 * Loads banner, native-banner and native ads through the internal NativeAdLoader and places each
 * in a container. The public load overloads differ only in ad type and an offline flag that
 * defaults to false. They all meet in loadAdOfType, whose listener inflates and binds a layout
 * when the loader hands back no view. Binding goes through bindStandardAdView or bindMediaAdView,
 * which fill text and images, apply the AdStyle and register clickable views. recycleAdView and
 * pauseAdView act on the container's first child, the position where a successful load leaves the
 * ad view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdUnit;
import com.android.internal.madsupport.ads.MadNativeAdListener;
import com.android.internal.madsupport.ads.AdViewFactory;
import com.android.internal.madsupport.ads.NativeAdLoader;
import com.android.internal.madsupport.ads.NativeType;
import com.android.internal.madsupport.model.NativeMAdDetails;
import com.android.internal.madsupport.widget.MediaView;
import com.android.internal.madsupport.widget.NativeAdView;

import java.util.Arrays;
import java.util.List;

public class MadNativeAds {

    /**
     * A null or empty container does nothing. Only the first child is checked, and it is recycled
     * only if it is a NativeAdView. Any error is swallowed.
     */
    public static void recycleAdView(ViewGroup containerView) {
        if (containerView == null || containerView.getChildCount() == 0) return;

        try {
            View nativeAdView = containerView.getChildAt(0);
            if (nativeAdView instanceof NativeAdView) {
                ((NativeAdView) nativeAdView).recycle();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Same checks as recycleAdView, but the first child is paused instead; errors are ignored.
     */
    public static void pauseAdView(ViewGroup containerView) {
        if (containerView == null || containerView.getChildCount() == 0) return;

        try {
            View nativeAdView = containerView.getChildAt(0);
            if (nativeAdView instanceof NativeAdView) {
                ((NativeAdView) nativeAdView).pause();
            }
        } catch (Throwable ignore) {
        }
    }


    /**
     * Online banner load; offline is false.
     */
    public static void loadBannerAd(final Context context,
                                    final ViewGroup containerView,
                                    final AdStyle adStyle,
                                    final AdUnit adUnit) {
        loadBannerAd(context, containerView, false, adStyle, adUnit);
    }

    /**
     * Banner is the one type loaded with render view on, so it may arrive with a view already
     * built.
     */
    public static void loadBannerAd(final Context context,
                                    final ViewGroup containerView,
                                    boolean offline,
                                    final AdStyle adStyle,
                                    final AdUnit adUnit) {
        loadAdOfType(context, containerView, NativeType.TYPE_BANNER, offline, adStyle, adUnit);
    }

    /**
     * Online native-banner load; offline is false.
     */
    public static void loadNativeBannerAd(final Context context,
                                          final ViewGroup containerView,
                                          final AdStyle adStyle,
                                          final AdUnit adUnit) {
        loadNativeBannerAd(context, containerView, false, adStyle, adUnit);
    }

    /**
     * The native-banner type gets the single-layout path in the listener.
     */
    public static void loadNativeBannerAd(final Context context,
                                          final ViewGroup containerView,
                                          boolean offline,
                                          final AdStyle adStyle,
                                          final AdUnit adUnit) {
        loadAdOfType(context, containerView, NativeType.TYPE_NATIVE_BANNER, offline, adStyle, adUnit);
    }

    /**
     * Online native load; offline is false.
     */
    public static void loadNativeAd(final Context context,
                                    final ViewGroup containerView,
                                    final AdStyle adStyle,
                                    final AdUnit adUnit) {
        loadNativeAd(context, containerView, false, adStyle, adUnit);
    }

    /**
     * The native type uses the media layout when the listener has to inflate one.
     */
    public static void loadNativeAd(Context context,
                                    ViewGroup containerView,
                                    boolean offline,
                                    final AdStyle adStyle,
                                    final AdUnit adUnit) {
        loadAdOfType(context, containerView, NativeType.TYPE_NATIVE, offline, adStyle, adUnit);
    }

    /**
     * Only TYPE_BANNER sets render view, so other types normally reach onAdLoaded with a null view
     * and are inflated here. Preloading images follows AdConfig.preloadImages.
     */
    private static void loadAdOfType(final Context context,
                                     final ViewGroup containerView,
                                     NativeType nativeType,
                                     final boolean offline,
                                     final AdStyle adStyle,
                                     final AdUnit adUnit) {
        try {
            // A null container is still passed to onAdFailed on this path.
            if (context == null || containerView == null || nativeType == null) {
                AdViewHelper.onAdFailed(containerView, adUnit, "MAD: The Context or ViewGroup must not be null");
                return;
            }

            new NativeAdLoader(context)
                    .setNativeType(nativeType)
                    .setRenderView(nativeType == NativeType.TYPE_BANNER)
                    .setPreloadImages(AdConfig.preloadImages)
                    .setOffline(offline)
                    .setListener(new MadNativeAdListener() {
                        @Override
                        public void onAdLoaded(NativeAdView nativeAdView,
                                               NativeMAdDetails nativeMAdDetails) {
                            // A forced style skips all view work and leaves the container
                            // untouched.
                            if (ForcedAdStyle.isForced(adStyle)) {
                                // a forced style reports the ad without inflating a layout
                                AdViewHelper.onAdLoaded(nativeMAdDetails, containerView, adUnit);
                                return;
                            }

                            try {

                                // A view already supplied by the loader is used as it is;
                                // inflation happens only when none arrived.
                                if (nativeAdView == null) {
                                    LayoutInflater inflater = (LayoutInflater)
                                            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    if (inflater != null) {
                                        if (nativeType == NativeType.TYPE_NATIVE_BANNER) {
                                            // With a single id, resolveColor returns that id
                                            // unless the style's media override is non-zero.
                                            int layoutId = resolveColor(adStyle, R.layout.ap_ad_mad_native_banner);
                                            nativeAdView = (NativeAdView) inflater.inflate(layoutId, containerView, false);
                                            // Passing this listener means interaction events on
                                            // the bound views come back to this same MadNativeAdListener.
                                            bindStandardAdView(nativeAdView, nativeMAdDetails, adStyle, this);
                                        } else {
                                            // Every type other than native banner, including a
                                            // banner that arrived without a view, uses the media
                                            // layout pair resolved through the style.
                                            int layoutId = resolveColor(adStyle,
                                                    R.layout.ap_ad_mad_native_large,
                                                    R.layout.ap_ad_mad_native_large_horizontal);
                                            nativeAdView = (NativeAdView) inflater.inflate(layoutId, containerView, false);
                                            bindMediaAdView(nativeAdView, nativeMAdDetails, adStyle, this);
                                        }
                                    }
                                }

                                // If the inflater was null, nativeAdView is still null here and
                                // the load is reported as failed.
                                if (nativeAdView != null) {
                                    containerView.removeAllViews();
                                    containerView.addView(nativeAdView);
                                    containerView.setVisibility(View.VISIBLE);
                                    AdViewHelper.onAdLoaded(nativeMAdDetails, containerView, adUnit);
                                } else {
                                    // Goes through this listener's own onAdFailed, giving a
                                    // message such as "TYPE_NATIVE: adView is null".
                                    onAdFailed(nativeType.name() + ": adView is null");
                                }
                            } catch (Throwable t) {
                                // Catches missing view ids, failed casts and binding errors, with
                                // the type name as prefix.
                                AdViewHelper.onAdFailed(containerView, adUnit, nativeType.name() + ": " + t.getMessage());
                            }
                        }

                        @Override
                        public void onNoAd() {
                            AdViewHelper.onAdClicked(containerView, adUnit);
                        }

                        // Passes the loader's failure text through unchanged.
                        @Override
                        public void onAdFailed(String s) {
                            AdViewHelper.onAdFailed(containerView, adUnit, s);
                        }
                    })
                    .load();

        } catch (Throwable t) {
            // Catches errors while building the loader or starting the load.
            AdViewHelper.onAdFailed(containerView, adUnit, "MAD:" + t.getMessage());
        }
    }


    /**
     * The layout must contain the four ids below; a missing one leaves a null and the first call
     * on it throws. From loadAdOfType that exception becomes a reported failure. No media view is
     * bound here.
     */
    public static void bindStandardAdView(NativeAdView nativeAdView,
                                          NativeMAdDetails nativeMAdDetails,
                                          AdStyle adStyle,
                                          MadNativeAdListener adListener2) {
        // Find the views
        ImageView mAdIcon = nativeAdView.findViewById(R.id.mad_ad_icon);
        TextView mAdTitle = nativeAdView.findViewById(R.id.mad_ad_title);
        TextView mAdBody = nativeAdView.findViewById(R.id.mad_ad_body);
        TextView mAdCallToAction = nativeAdView.findViewById(R.id.mad_ad_cta);

        // Set the data on the views
        mAdIcon.setImageBitmap(AdViewFactory.loadBitmap(nativeAdView.getContext(), nativeMAdDetails.getIconUrl()));
        // A missing title or body sets an empty string, clearing any text the inflated view held.
        mAdTitle.setText(nativeMAdDetails.hasTitle() ? StringUtils.fromHtml(nativeMAdDetails.getTitle()) : "");
        mAdBody.setText(nativeMAdDetails.hasBody() ? StringUtils.fromHtml(nativeMAdDetails.getBody()) : "");

        // The call to action is set only when present, so otherwise the layout's own text stays.
        if (nativeMAdDetails.hasCallToAction()) mAdCallToAction.setText(StringUtils.fromHtml(nativeMAdDetails.getCallToAction()));

        // The icon stands in for the media view when the size from the style is applied.
        AdViewBinder.updateMediaViewSize(adStyle, mAdIcon);

        // apply style values
        AdViewBinder.applyAttributesToViews(adStyle,
                nativeAdView,
                mAdIcon,
                mAdTitle,
                null,
                null,
                null,
                null,
                mAdBody,
                mAdCallToAction);

        // Icon, title and call to action react to clicks; the body does not.
        List<View> clickableViews = Arrays.asList(mAdIcon, mAdTitle, mAdCallToAction);

        // Links the views to this ad, and events come back to the given listener.
        nativeAdView.registerViews(clickableViews, nativeMAdDetails, adListener2);
    }

    /**
     * Like bindStandardAdView, but also binds a MediaView from the layout with the ad's media
     * image. The media view is sized from the style and counted as clickable.
     */
    public static void bindMediaAdView(NativeAdView nativeAdView,
                                       NativeMAdDetails nativeMAdDetails,
                                       AdStyle adStyle,
                                       MadNativeAdListener adListener2) {
        // Find the views
        ImageView mAdIcon = nativeAdView.findViewById(R.id.mad_ad_icon);
        MediaView mAdMediaView = nativeAdView.findViewById(R.id.mad_media_view);
        TextView mAdTitle = nativeAdView.findViewById(R.id.mad_ad_title);
        TextView mAdBody = nativeAdView.findViewById(R.id.mad_ad_body);
        TextView mAdCallToAction = nativeAdView.findViewById(R.id.mad_ad_cta);

        // Set the data on the views
        mAdIcon.setImageBitmap(AdViewFactory.loadBitmap(nativeAdView.getContext(), nativeMAdDetails.getIconUrl()));
        // A null style counts as not recyclable.
        mAdMediaView.setAdRecycler(adStyle != null && adStyle.isRecyclable());

        // The media bitmap is loaded from the ad's media URL before it is handed to the view.
        nativeAdView.setMediaView(mAdMediaView,
                AdViewFactory.loadBitmap(nativeAdView.getContext(), nativeMAdDetails.getMediaUrl()),
                nativeMAdDetails);
        // Missing title or body become empty strings.
        mAdTitle.setText(nativeMAdDetails.hasTitle() ? StringUtils.fromHtml(nativeMAdDetails.getTitle()) : "");
        mAdBody.setText(nativeMAdDetails.hasBody() ? StringUtils.fromHtml(nativeMAdDetails.getBody()) : "");

        // Without a call to action, the layout's default text is kept.
        if (nativeMAdDetails.hasCallToAction()) mAdCallToAction.setText(StringUtils.fromHtml(nativeMAdDetails.getCallToAction()));

        // Here the media view, not the icon, takes the style's size.
        AdViewBinder.updateMediaViewSize(adStyle, mAdMediaView);

        // apply style values
        AdViewBinder.applyAttributesToViews(adStyle,
                nativeAdView,
                mAdIcon,
                mAdTitle,
                null,
                null,
                null,
                null,
                mAdBody,
                mAdCallToAction);

        // The media view is clickable along with the icon, title and call to action.
        List<View> clickableViews = Arrays.asList(mAdIcon, mAdMediaView, mAdTitle, mAdCallToAction);

        nativeAdView.registerViews(clickableViews, nativeMAdDetails, adListener2);
    }

    /**
     * Passes the same id twice, so without an override the result is drawableId.
     */
    public static int resolveColor(AdStyle adStyle, int drawableId) {
        return resolveColor(adStyle, drawableId, drawableId);
    }

    /**
     * A style that is not a FallbackAdStyle gives 0, so the first id is returned. Otherwise
     * resolveMedia decides, and a 0 from it also falls back to the first id. A plain AdStyle with
     * the large and large-horizontal layouts therefore picks the large one.
     */
    public static int resolveColor(AdStyle adStyle, int horizontal, int vertical) {
        int mediaResId = (adStyle instanceof FallbackAdStyle)
                ? ((FallbackAdStyle) adStyle).resolveMedia(horizontal, vertical) : 0;

        return mediaResId == 0 ? horizontal : mediaResId;
    }

}
