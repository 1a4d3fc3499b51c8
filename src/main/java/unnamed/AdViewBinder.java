/*
 * Static helpers that push a style object's colors, sizes and resources onto native-ad views, and
 * fill ad text, image and rating views. Every style-driven change is gated by one of the style's
 * boolean flags, so a flag that is off leaves the matching view untouched. The bind helpers hide a
 * view when its value is missing and show it otherwise. buildAttributes turns the same style into
 * a NativeAdViewAttributes for the ad library's own templates. Style work runs inside try blocks
 * that log or drop any exception instead of propagating it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.appsupport.internal.ads.widget.RoundedView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.formats.NativeAd;

public class AdViewBinder {

    /**
     * Changes only the height, and only when the style's domain flag is on; the stroke width is
     * used as the height in pixels. Values of 50 or less are ignored: 40 leaves the height
     * unchanged, while 120 sets it to 120.
     */
    public static void updateMediaViewSize(AdStyle style, View view) {
        if (style != null && view != null) {
            if (style.isShowDomain()) {
                try {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (style.getStrokeWidth() > 50 && params != null) {
                        params.height = style.getStrokeWidth();
                        // Needed because changing the params in place does not by itself trigger a
                        // new measure pass.
                        view.requestLayout();
                    }
                } catch (Throwable e) {
                    AdLog.error("updateSizeMediaView error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Each view is styled only when it is non-null and its paired style flag is set. The pairing
     * is fixed by the code below, not by the names; for example, the body flag colors the title
     * view.
     */
    public static void applyAttributesToViews(AdStyle style, View frame, View media, TextView titleView, TextView extra,
                                 TextView description, TextView adText, TextView cta, TextView price, TextView openText) {
        if (style != null) {
            try {
                if (frame != null) {
                    // The icon flag wins over the title flag: with both on, the frame gets the
                    // drawable resource from getPadding and the background color is not applied.
                    if (style.isShowIcon()) {
                        frame.setBackgroundResource(style.getPadding());
                    } else if (style.isShowTitle()) {
                        frame.setBackgroundColor(style.getBackgroundColor());
                    }
                }
                
                if (titleView != null && style.isShowBody()) {
                    titleView.setTextColor(style.getTitleColor());
                }
                if (extra != null && style.isShowCallToAction()) {
                    extra.setTextColor(style.getScrimColor());
                }
                if (description != null && style.isShowMediaView()) {
                    description.setTextColor(style.getBodyColor());
                }
                if (adText != null && style.isShowAdvertiser()) {
                    adText.setTextColor(style.getButtonTextColor());
                }
                if (cta != null && style.isShowStore()) {
                    cta.setTextColor(style.getButtonBackground());
                }
                if (price != null && style.isShowPrice()) {
                    price.setTextColor(style.getHeadlineColor());
                }
                // Shape and size overrides apply only when the style is a StyleOverride subtype.
                if (media != null && style instanceof StyleOverride) {
                    StyleOverride ov = (StyleOverride) style;

                    if (media instanceof RoundedView) {
                        RoundedView rv = (RoundedView) media;
                        rv.setCircular(ov.isEnabled());
                        rv.setCornerRadius(ov.getScale());
                        // refresh runs after both shape setters so the view redraws with the new
                        // circular flag and radius together.
                        rv.refresh();
                    }

                    // Width and height are both set to the count, giving a square media view;
                    // count 80 gives 80 by 80. A zero or negative count keeps the existing size.
                    if (ov.isRounded() && ov.getCount() > 0) {
                        ViewGroup.LayoutParams lp = media.getLayoutParams();
                        lp.width = ov.getCount();
                        lp.height = ov.getCount();
                    }
                }
                if (openText != null) {
                    if (style.isShowSocialContext()) {
                        openText.setTextColor(style.getHighlightColor());
                    }

                    // A zero resource is skipped because setBackgroundResource(0) would remove the
                    // current background.
                    if (style.isShowAdLabel() && style.getCornerRadius() != 0) {
                        openText.setBackgroundResource(style.getCornerRadius());
                    }
                }

            } catch (Throwable e) {
                // An exception aborts the remaining steps, so views after the failing step keep
                // their old look.
                AdLog.error("updateAttributesView error: " + e.getMessage());
            }
        }
    }

    /**
     * Same as the two-argument form with no Context, which selects the no-argument
     * NativeAdViewAttributes constructor.
     */
    public static NativeAdViewAttributes buildAttributes(AdStyle style) {
        return buildAttributes(null, style);
    }

    /**
     * Returns null when the style is null. Otherwise it builds attributes with autoplay and
     * autoplay-on-mobile both on, plus whichever colors the style's flags allow; the stars flag
     * sets both button border and fill to the accent color. An exception is swallowed, so the
     * result may be null or only partly configured.
     */
    public static NativeAdViewAttributes buildAttributes(Context ctx, AdStyle style) {
        NativeAdViewAttributes nativeAdViewAttributes = null;

        if (style != null) {
            try {
                nativeAdViewAttributes = (ctx == null) ?
                        new NativeAdViewAttributes()
                                .setAutoplay(true)
                                .setAutoplayOnMobile(true)
                        : new NativeAdViewAttributes(ctx)
                        .setAutoplay(true)
                        .setAutoplayOnMobile(true);

                if (style.isShowTitle()) {
                    nativeAdViewAttributes.setBackgroundColor(style.getBackgroundColor());
                }

                if (style.isShowBody()) {
                    nativeAdViewAttributes.setTitleTextColor(style.getTitleColor());
                }

                if (style.isShowPrice()) {
                    nativeAdViewAttributes.setDescriptionTextColor(style.getHeadlineColor());
                }

                if (style.isShowStars()) {
                    nativeAdViewAttributes
                            .setButtonBorderColor(style.getAccentColor())
                            .setButtonColor(style.getAccentColor());
                }

                if (style.isShowSocialContext()) {
                    nativeAdViewAttributes
                            .setButtonTextColor(style.getHighlightColor());
                }

            } catch (Throwable tr) {
            }
        }

        return nativeAdViewAttributes;
    }

    /**
     * A null image hides the view; otherwise the image's drawable is shown and the view made
     * visible again, undoing an earlier hide.
     */
    public static void bindImage(ImageView view, NativeAd.Image image) {
        if (view != null) {
            if (image == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setImageDrawable(image.getDrawable());
                view.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Zero or negative ratings hide the bar. A positive rating below 4 is raised to 4.1 before
     * display, so 2.5 shows as 4.1 while 4.6 shows unchanged.
     */
    public static void bindRating(RatingBar view, float rating) {
        if (view != null) {
            if (rating <= 0) {
                view.setVisibility(View.GONE);
            } else {
                if (rating < 4) {
                    rating = 4.1f;
                }

                view.setRating(rating);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Colors the ad-options icon with the border color only when the ad-choices flag is on; a null
     * view throws inside the try and is silently ignored.
     */
    public static void applyAdOptionsColor(AdOptionsView adOptionsView, AdStyle style) {
        if (style != null && style.isShowAdChoices()) {
            try {
                adOptionsView.setIconColor(style.getBorderColor());
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Hides the view when the text is null or empty.
     */
    public static void bindText(TextView view, CharSequence flag) {
        bindTextOrHide(view, flag, true);
    }

    /**
     * Wraps non-empty text in parentheses, so 4.5 becomes (4.5); null or empty text hides the
     * label.
     */
    public static void bindTextInParens(TextView label, CharSequence value) {
        if (label != null) {
            if (TextUtils.isEmpty(value)) {
                label.setVisibility(View.GONE);
            } else {
                label.setText("(" + value + ")");
                label.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With hideIfEmpty false, empty text leaves the view's current text and visibility as they
     * were. Non-empty text always replaces the text and shows the view.
     */
    public static void bindTextOrHide(TextView view, CharSequence value, boolean hideIfEmpty) {
        if (view != null) {
            if (TextUtils.isEmpty(value)) {
                if (hideIfEmpty) {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setText(value);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

}
