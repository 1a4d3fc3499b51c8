/*
 * Inflates the layout for the requested ad type and fills its views from an ad's details, reading
 * images only from files that AdAssetCache saved earlier. createAdView picks one of three layouts
 * and a matching binder. Each binder finds the icon, title, body and call-to-action views, fills
 * them, then registers the clickable views with the NativeAdView together with the details and
 * listener. Failures reach the caller through listener.onAdFailed rather than as exceptions.
 * loadBitmap never uses the network, so an asset that is not cached yields a null bitmap.
 */
package com.android.internal.madsupport.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.madsupport.model.NativeMAdDetails;
import com.android.internal.madsupport.widget.MediaView;
import com.android.internal.madsupport.widget.NativeAdView;

import java.io.File;
import java.util.Arrays;

import unnamed.R;
import unnamed.StringUtils;

/**
 * Creates NativeAdView instances.
 */
public class AdViewFactory {

    /**
     * Returns null when the type is null, when there is no inflater, or when inflation throws. If
     * a binder throws after inflation, onAdFailed is called but the partly bound view is still
     * returned.
     */
    static NativeAdView createAdView(final Context context,
                                     final NativeMAdDetails details,
                                     final NativeType nativeType,
                                     final MadNativeAdListener listener) {

        NativeAdView nativeAdView = null;

        // The one-pass loop lets each early failure break straight to the single return.
        do {

            if (nativeType == null) {
                if (listener != null) {
                    listener.onAdFailed("NativeType is null.");
                }
                break;
            }

            try {

                final LayoutInflater inflater = LayoutInflater.from(context);

                if (inflater == null) {
                    if (listener != null) {
                        listener.onAdFailed("LayoutInflater is null.");
                    }
                    break;
                }

                switch (nativeType) {

                    case TYPE_NATIVE: {
                        // A null parent leaves attaching the view to the caller.
                        nativeAdView = (NativeAdView) inflater.inflate(R.layout.mad_layout_native, null, false);
                        bindNativeViews(nativeAdView, details, listener);
                    }
                    break;

                    case TYPE_NATIVE_BANNER: {
                        nativeAdView = (NativeAdView) inflater.inflate(R.layout.mad_layout_native_banner, null, false);
                        bindNativeBannerViews(nativeAdView, details, listener);
                    }
                    break;

                    // Reached by TYPE_BANNER, the only remaining constant.
                    default: {
                        nativeAdView = (NativeAdView) inflater.inflate(R.layout.mad_layout_banner, null, false);
                        bindBannerViews(nativeAdView, details, listener);
                    }
                    break;
                }

            } catch (Throwable t) {
                if (listener != null) {
                    listener.onAdFailed(t.getMessage());
                }
            }

        } while (false);

        return nativeAdView;
    }

    /**
     * Shows either the large image or the icon, never both.
     */
    private static void bindBannerViews(final NativeAdView nativeAdView,
                                        final NativeMAdDetails details,
                                        final MadNativeAdListener listener) {

        final ImageView iconView = (ImageView) nativeAdView.findViewById(R.id.mad_ad_icon);
        final ImageView imageView = (ImageView) nativeAdView.findViewById(R.id.mad_ad_image);
        final TextView titleView = (TextView) nativeAdView.findViewById(R.id.mad_ad_title);
        final TextView bodyView = (TextView) nativeAdView.findViewById(R.id.mad_ad_body);
        final TextView ctaView = (TextView) nativeAdView.findViewById(R.id.mad_ad_cta);

        final Bitmap bitmap;
        // The image is tried only when the layout has the view and the loader enabled it, which
        // happens only for banners with preloadImages set.
        if (imageView != null && details.isImageEnabled()) {
            bitmap = loadBitmap(nativeAdView.getContext(), details.getImageUrl());
        } else {
            bitmap = null;
        }

        // A non-null bitmap implies imageView was found, because the bitmap is loaded only in that
        // case.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            // Inverts the call-to-action look. For example, a solid background of 0xFF2196F3
            // becomes background 0, which is transparent, with text in 0xFF2196F3. A background of
            // 0 or a non-color drawable is left as is.
            final Drawable background = ctaView.getBackground();
            if (background instanceof ColorDrawable) {
                final int backgroundColor = ((ColorDrawable) background).getColor();
                if (backgroundColor != 0) {
                    ctaView.setBackgroundColor(0);
                    ctaView.setTextColor(backgroundColor);
                }
            }
        } else {
            // When the icon is not cached, loadBitmap returns null and the icon stays empty but
            // visible.
            iconView.setImageBitmap(loadBitmap(nativeAdView.getContext(), details.getIconUrl()));
            iconView.setVisibility(View.VISIBLE);
        }

        // Title and body go through fromHtml so that markup renders. A missing value clears the
        // view, while a missing call-to-action keeps the layout's default text.
        titleView.setText((details.hasTitle()) ? StringUtils.fromHtml(details.getTitle()) : "");
        bodyView.setText((details.hasBody()) ? StringUtils.fromHtml(details.getBody()) : "");
        if (details.hasCallToAction()) ctaView.setText(StringUtils.fromHtml(details.getCallToAction()));

        // The large image view is not in the registered list.
        nativeAdView.registerViews(Arrays.asList(new View[]{iconView, titleView, ctaView}), details, listener);
    }

    private static void bindNativeBannerViews(final NativeAdView nativeAdView,
                                              final NativeMAdDetails details,
                                              final MadNativeAdListener listener) {

        final ImageView iconView = (ImageView) nativeAdView.findViewById(R.id.mad_ad_icon);
        final TextView titleView = (TextView) nativeAdView.findViewById(R.id.mad_ad_title);
        final TextView bodyView = (TextView) nativeAdView.findViewById(R.id.mad_ad_body);
        final TextView ctaView = (TextView) nativeAdView.findViewById(R.id.mad_ad_cta);

        // This layout has no image or media view, so only the icon bitmap is loaded.
        iconView.setImageBitmap(loadBitmap(nativeAdView.getContext(), details.getIconUrl()));
        titleView.setText((details.hasTitle()) ? StringUtils.fromHtml(details.getTitle()) : "");
        bodyView.setText((details.hasBody()) ? StringUtils.fromHtml(details.getBody()) : "");
        if (details.hasCallToAction()) ctaView.setText(StringUtils.fromHtml(details.getCallToAction()));

        nativeAdView.registerViews(Arrays.asList(new View[]{iconView, titleView, ctaView}), details, listener);
    }

    private static void bindNativeViews(final NativeAdView nativeAdView,
                                        final NativeMAdDetails details,
                                        final MadNativeAdListener listener) {

        final ImageView iconView = (ImageView) nativeAdView.findViewById(R.id.mad_ad_icon);
        final MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.mad_media_view);
        final TextView titleView = (TextView) nativeAdView.findViewById(R.id.mad_ad_title);
        final TextView bodyView = (TextView) nativeAdView.findViewById(R.id.mad_ad_body);
        final TextView ctaView = (TextView) nativeAdView.findViewById(R.id.mad_ad_cta);

        iconView.setImageBitmap(loadBitmap(nativeAdView.getContext(), details.getIconUrl()));
        // The media bitmap can be null, since the loader accepts native ads that have video even
        // when media caching failed.
        nativeAdView.setMediaView(mediaView, loadBitmap(nativeAdView.getContext(), details.getMediaUrl()), details);
        titleView.setText((details.hasTitle()) ? StringUtils.fromHtml(details.getTitle()) : "");
        bodyView.setText((details.hasBody()) ? StringUtils.fromHtml(details.getBody()) : "");
        if (details.hasCallToAction()) ctaView.setText(StringUtils.fromHtml(details.getCallToAction()));

        // Unlike the banner layouts, the media view is registered too.
        nativeAdView.registerViews(Arrays.asList(new View[]{iconView, mediaView, titleView, ctaView}), details, listener);
    }

    /**
     * Decodes the cached file for the link. It returns null when the file is missing or decoding
     * fails twice.
     */
    public static Bitmap loadBitmap(final Context context, final String link) {

        Bitmap bitmap = null;
        File file = null;

        try {
            file = AdAssetCache.getCacheFile(context, link);
            if (file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
        } catch (Throwable t) {
            // On any failure, such as an OutOfMemoryError while decoding, it asks the VM to
            // collect garbage and retries once. A second failure is swallowed.
            System.gc();
            try {
                if (file != null && file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                }
            } catch (Throwable tt) {
                /* no-op */
            }
        }

        return bitmap;
    }
}
