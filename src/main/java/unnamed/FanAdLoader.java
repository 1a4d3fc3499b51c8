/*
 * Loads ads from the com.facebook.ads SDK into a caller's ViewGroup and reports each outcome
 * through AdViewHelper. Each loader reads a placement id from AdConfig, checks the context, the
 * container and the id, and wraps the SDK ad in a holder. It attaches a listener and then calls
 * loadAd, so results arrive later in listener callbacks. On load, unless the style is forced, the
 * container's children are replaced by the ad view and the container is made visible. The native
 * paths first inflate and bind a custom layout, and fall back to the SDK-rendered view if that
 * throws. Native ad objects are stored under view tag key 268435456 so destroyAds can later
 * unregister and destroy them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdUnit;
import com.android.appsupport.internal.ads.AdsInit;
import com.android.appsupport.internal.ads.widget.ApIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.Arrays;

/**
 * Has only static methods and no fields; the state of each request lives in its listener's
 * captured variables and in view tags.
 */
public class FanAdLoader {

    /**
     * Examines only child 0, which matches how the loaders fill a container: removeAllViews, then
     * a single addView. A null or empty container does nothing. Any Throwable is printed and not
     * rethrown, so this can be called during teardown without a guard.
     */
    public static void destroyAds(ViewGroup viewGroup){
        try {
            if(viewGroup!=null && viewGroup.getChildCount() > 0){
                View view = viewGroup.getChildAt(0);
                if( view != null ){
                    // The tag is read before the type checks. Its key must equal the one passed to
                    // setTag in the loaders and the bind methods, or native ads here are never
                    // found.
                    Object tag  = view.getTag( 268435456 );
                    // A banner AdView is destroyed directly; native ads are found through the view
                    // tag, which holds the NativeAdBase.
                    if( view instanceof AdView){
                        AdView adView = (AdView) view;
                        adView.destroy();
                    }else if( tag instanceof NativeAdBase ){                                    // For Native Banner and Native Ad
                        NativeAdBase nativeAd = (NativeAdBase) tag;
                        // Unregistering first detaches the click and impression handling set up by
                        // registerViewForInteraction before the ad itself is destroyed.
                        nativeAd.unregisterView();
                        nativeAd.destroy();
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    // Fan Banner ================================================================================>>>

    public static void loadBanner(
            final Context context, final ViewGroup viewGroup, final AdUnit adUnit ){
        // The three-argument overloads pass a null AdStyle through unchanged to the four-argument
        // versions.
        loadBanner( context, viewGroup, null, adUnit );
    }

    public static void loadBanner50(
            final Context context, final ViewGroup viewGroup, final AdUnit adUnit ){
        loadBanner50( context, viewGroup, null, adUnit );
    }

    public static void loadRectangle(
            final Context context, final ViewGroup viewGroup, final AdUnit adUnit ){
        loadRectangle( context, viewGroup, null, adUnit );
    }

    public static void loadBanner(
            final Context context, final ViewGroup viewGroup, final AdStyle adStyle, final AdUnit adUnit ){
        loadBannerAd(
                context, viewGroup, AdConfig.fbBannerId, AdSize.BANNER_HEIGHT_50, adStyle, adUnit
        );
    }

    public static void loadBanner50(
            final Context context, final ViewGroup viewGroup, final AdStyle adStyle, final AdUnit adUnit ){
        loadBannerAd(
                context, viewGroup, AdConfig.fbBannerId, AdSize.BANNER_HEIGHT_50, adStyle, adUnit
        );
    }

    /**
     * Same as the 50 banner path, except that the SDK is asked for a 90-high banner.
     */
    public static void loadBanner90(
            final Context context, final ViewGroup viewGroup, final AdStyle adStyle, final AdUnit adUnit ){
        loadBannerAd(
                context, viewGroup, AdConfig.fbBannerId, AdSize.BANNER_HEIGHT_90, adStyle, adUnit
        );
    }

    /**
     * Rectangles use their own placement id, fbRectBannerId, instead of fbBannerId, with the
     * 250-high size.
     */
    public static void loadRectangle(
            final Context context, final ViewGroup viewGroup, final AdStyle adStyle, final AdUnit adUnit ){
        loadBannerAd(
                context, viewGroup,
                AdConfig.fbRectBannerId,
                AdSize.RECTANGLE_HEIGHT_250, adStyle, adUnit
        );
    }

    /**
     * Shared by every banner entry point. Validation failures return before any SDK object is
     * created, and a null viewGroup is still handed to onAdFailed. Every exception, whether raised
     * here or in the callbacks, is turned into onAdFailed.
     */
    private static void loadBannerAd(
            final Context context, final ViewGroup viewGroup, final String placementId, final AdSize size, final AdStyle adStyle, final AdUnit adUnit ){
        try{
            // TextUtils.isEmpty is true for both null and "", so either kind of missing placement
            // id fails here.
            if( context == null || viewGroup == null || TextUtils.isEmpty( placementId ) ){
                AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (Banner): The Context or ViewGroup or Ad Unit Id must not be null" );
                return;
            }
            // A second gate after the null and empty check, with its own message, so the two
            // causes can be told apart in reports.
            if( !AdsInit.hasValidId( placementId ) ){
                AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (Banner): Placement Id is not used" );
                return;
            }

            // The holder is final so the anonymous listener can read it back in onAdLoaded.
            final FacebookBannerAd bannerAd = new FacebookBannerAd( context, placementId, size, AdConfig.useLoadConfig );
            bannerAd.setAdListener( new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // A null AdError still produces a failure report, with a fixed message in
                    // place of the SDK text.
                    AdViewHelper.onAdFailed( viewGroup, adUnit, adError != null ? "FAN (Banner): "+adError.getErrorMessage() : "FAN (Banner): null message" );
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The view is fetched only inside onAdLoaded, once the holder has a loaded ad
                    // to return.
                    final AdView fanAdView = bannerAd.getAdView();
                    // With a forced style the AdView goes to AdViewHelper without touching
                    // viewGroup, so placing it is left to that helper.
                    if( ForcedAdStyle.isForced(adStyle) ){
                        AdViewHelper.onAdLoaded( fanAdView, viewGroup, adUnit );
                        return;
                    }
                    try{
                        // Clearing first keeps the container at one child, which destroyAds
                        // depends on. The old ad view is detached but not destroyed by this
                        // method.
                        viewGroup.removeAllViews();
                        viewGroup.addView( fanAdView );
                        viewGroup.setVisibility( View.VISIBLE );
                        // This path passes the SDK Ad, while the forced path above passes the
                        // AdView.
                        AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                    }catch ( Throwable e ){
                        // An exception while inserting the view becomes a failure report, so the
                        // callback never throws back into the SDK.
                        AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (Banner): "+ e.getMessage() );
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdViewHelper.onAdClicked( viewGroup, adUnit );
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // The listener must be set before this call, because load results are delivered only
            // through it.
            bannerAd.loadAd();
        }catch ( Throwable e ){
            // Also covers throws from the holder's constructor, setAdListener and loadAd.
            AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (Banner): "+ e.getMessage() );
        }
    }

    // Fan Native Ad =============================================================================>>>

    public static void loadNativeAd(
            final Context context, final ViewGroup viewGroup, final AdUnit adUnit ){
        // Always uses HEIGHT_300 and a null style.
        loadNativeAdView(
                context, viewGroup, NativeAdView.Type.HEIGHT_300, null, adUnit
        );
    }

    /**
     * Renders the ad with the SDK's NativeAdView template, not a custom layout. The type only
     * chooses the container height.
     */
    private static void loadNativeAdView(
            final Context context, final ViewGroup viewGroup, final NativeAdView.Type type, final AdStyle adStyle, final AdUnit adUnit ){
        try{
            final String adUnitId = AdConfig.fbNativeAdId;
            if( context == null || viewGroup == null || TextUtils.isEmpty( adUnitId ) ){
                AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (Native): The Context or ViewGroup or Ad Unit Id must not be null" );
                return;
            }
            if( !AdsInit.hasValidId( adUnitId ) ){
                AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (Native): Placement Id is not used" );
                return;
            }

            final FacebookNativeAd nativeAdHolder = new FacebookNativeAd( context, adUnitId, AdConfig.useLoadConfig );
            nativeAdHolder.setAdListener( new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdViewHelper.onAdFailed( viewGroup, adUnit, adError != null ? "FAN (Native): "+adError.getErrorMessage() : "FAN (Native): null message" );
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if( ForcedAdStyle.isForced(adStyle) ){
                        AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                        return;
                    }
                    try{
                        // Converts 300 through DensityUtils.dpToPx. For example, HEIGHT_300 takes
                        // smallHeight, and only HEIGHT_400 computes the 400 value instead.
                        final int smallHeight = DensityUtils.dpToPx( context, 300 );
                        final int height = type == NativeAdView.Type.HEIGHT_400 ? DensityUtils.dpToPx( context, 400 ) : smallHeight;

                        // At this point we assume that an ad is loaded and ready to use in the component.

                        final NativeAd nativeAd = nativeAdHolder.getNativeAd();
                        // Colors and fonts for the SDK template come from the AdStyle by way of
                        // AdViewBinder.
                        final NativeAdViewAttributes attributes = AdViewBinder.buildAttributes(context, adStyle);
                        // Reads the ad from the holder after load; render throws if it cannot
                        // build a view, and the catch below reports that.
                        final View adView = NativeAdView.render(context, nativeAd, attributes); // Render the content of the ad into a view.
                        // The NativeAd is tagged, so destroyAds unregisters and destroys it.
                        adView.setTag( 268435456, nativeAdHolder.getNativeAd() );                             // Set Tag for destroy Cache Ads.

                        viewGroup.removeAllViews();
                        // Full parent width, and a fixed pixel height from the type so the
                        // template gets a definite size.
                        viewGroup.addView(adView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, height ));
                        viewGroup.setVisibility( View.VISIBLE );

                        AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                    }catch ( Throwable e ){
                        AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (Native): "+ e.getMessage() );
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdViewHelper.onAdClicked( viewGroup, adUnit );
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            // Results arrive in the NativeAdListener set above.
            nativeAdHolder.loadAd();
        }catch ( Throwable e ){
            AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (Native): "+ e.getMessage() );
        }
    }

    // Fan Custom Native Ad ======================================================================>>>

    public static void loadNativeBanner50Default(
            final Context context, final ViewGroup viewGroup, final AdUnit adUnit ){
        // Gives the tiny HEIGHT_50 native banner layout with a null style.
        loadNativeBanner50(
                context, viewGroup, null, adUnit
        );
    }

    /**
     * Uses the same placement id and validation as loadNativeAdView, but tries the custom
     * ap_ad_fan_native layouts first. Only an exception, not a null inflater, triggers the
     * SDK-rendered fallback.
     */
    public static void loadCustomNativeAd(
            final Context context, final ViewGroup viewGroup, final AdStyle adStyle, final AdUnit adUnit ){
        try{
            final String adUnitId = AdConfig.fbNativeAdId;
            if( context == null || viewGroup == null || TextUtils.isEmpty( adUnitId ) ){
                AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (CustomNative): The Context or ViewGroup or Ad Unit Id must not be null" );
                return;
            }
            if( !AdsInit.hasValidId( adUnitId ) ){
                AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (CustomNative): Placement Id is not used" );
                return;
            }

            final FacebookNativeAd nativeAdHolder = new FacebookNativeAd( context, adUnitId, AdConfig.useLoadConfig );
            nativeAdHolder.setAdListener( new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Unlike the other paths, the message also appends the SDK error code after a
                    // comma.
                    AdViewHelper.onAdFailed( viewGroup, adUnit, adError != null ? "FAN (CustomNative): "+adError.getErrorMessage() +", "+ adError.getErrorCode() : "FAN (CustomNative): null message" );
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if( ForcedAdStyle.isForced(adStyle) ){
                        AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                        return;
                    }
                    try{
                        // The inflater comes from the context captured when the load started.
                        final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if( li != null ){
                            // With a null style, or one that is not a FallbackAdStyle, resolveSize
                            // returns the vertical ap_ad_fan_native layout.
                            final int layoutId = resolveSize(adStyle, R.layout.ap_ad_fan_native, R.layout.ap_ad_fan_native_horizontal );
                            // attachToRoot is false, so the view is not in the container until
                            // after binding. Layout params are still generated from viewGroup.
                            View adView = li.inflate( layoutId, viewGroup, false );
                            // Binding also sets the destroy tag on adView, so this path needs no
                            // setTag of its own.
                            bindNativeAd( context, nativeAdHolder.getNativeAd(), viewGroup, adView, adStyle );
                            viewGroup.removeAllViews();
                            viewGroup.addView(adView);
                            viewGroup.setVisibility( View.VISIBLE );
                            AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                        }else{
                            // A null inflater reports failure directly and does not reach the
                            // fallback, which only runs from the catch block.
                            AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (CustomNative): LayoutInflater must not be null for NativeAd" );
                        }
                    }catch ( Throwable e ){
                        // Fall back to the SDK's rendered native ad view.
                        try{
                            // The fallback always uses the 300 height, whatever style was
                            // requested.
                            final int height = DensityUtils.dpToPx( context, 300 );
                            final NativeAd nativeAd = nativeAdHolder.getNativeAd();
                            final NativeAdViewAttributes attributes = AdViewBinder.buildAttributes(context, adStyle);
                            final View adView = NativeAdView.render(context, nativeAd, attributes); // Render the content of the ad into a view.
                            adView.setTag( 268435456, nativeAdHolder.getNativeAd() );                          // Set Tag for destroy Cache Ads.
                            viewGroup.removeAllViews();
                            viewGroup.addView(adView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, height ));
                            viewGroup.setVisibility( View.VISIBLE );
                            AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                        }catch ( Throwable exception ){
                            // A failure reaches AdViewHelper only if both the custom layout and
                            // the SDK render fail.
                            AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN onAdLoaded: (CustomNative): "+ exception.getMessage() );
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdViewHelper.onAdClicked( viewGroup, adUnit );
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            nativeAdHolder.loadAd();
        }catch ( Throwable e ){
            AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN Throwable (CustomNative): "+ e.getMessage() );
        }
    }

    // Fan Native Ad Banner ======================================================================>>>

    public static void loadNativeBanner50(
            final Context context, final ViewGroup viewGroup, final AdStyle adStyle, final AdUnit adUnit ){
        // The 50 type selects the tiny layout in loadNativeBannerAd.
        loadNativeBannerAd(
                context, viewGroup, NativeBannerAdView.Type.HEIGHT_50, adStyle, adUnit
        );
    }

    public static void loadNativeBanner100(
            final Context context, final ViewGroup viewGroup, final AdStyle adStyle, final AdUnit adUnit ){
        // Uses the regular native banner layout; body text stays as the layout sets it.
        loadNativeBannerAd(
                context, viewGroup, NativeBannerAdView.Type.HEIGHT_100, adStyle, adUnit
        );
    }

    public static void loadNativeBanner120(
            final Context context, final ViewGroup viewGroup, final AdStyle adStyle, final AdUnit adUnit ){
        // The only type for which bindNativeBannerAd shows the ad body text.
        loadNativeBannerAd(
                context, viewGroup, NativeBannerAdView.Type.HEIGHT_120, adStyle, adUnit
        );
    }

    /**
     * Accepts a null adType. That selects the regular layout, and in the render fallback it
     * becomes HEIGHT_120.
     */
    public static void loadNativeBannerAd(
            final Context context, final ViewGroup viewGroup, final NativeBannerAdView.Type adType, final AdStyle adStyle, final AdUnit adUnit ){
        try{
            final String adUnitId = AdConfig.fbNativeBannerId;
            if( context == null || viewGroup == null || TextUtils.isEmpty( adUnitId ) ){
                AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (NativeBanner): The Context or ViewGroup or Ad Unit Id must not be null" );
                return;
            }
            if( !AdsInit.hasValidId( adUnitId ) ){
                AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (NativeBanner): Placement Id is not used" );
                return;
            }

            // Uses its own placement id, fbNativeBannerId, not the native one.
            final FacebookNativeBannerAd facebookNativeBannerAd = new FacebookNativeBannerAd( context, adUnitId, AdConfig.useLoadConfig );
            facebookNativeBannerAd.setAdListener( new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    AdViewHelper.onAdFailed( viewGroup, adUnit, adError != null ? "FAN (NativeBanner): "+adError.getErrorMessage() : "FAN (NativeBanner): null message" );
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if( ForcedAdStyle.isForced(adStyle) ){
                        AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                        return;
                    }
                    try{
                        final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if( li != null ){
                            // Only HEIGHT_50 picks the tiny layout; HEIGHT_100, HEIGHT_120 and
                            // null all use ap_ad_fan_native_banner.
                            final boolean forTiny = adType != null && adType == NativeBannerAdView.Type.HEIGHT_50;
                            // Gives the same id as both default and fallback, so only a
                            // FallbackAdStyle's resolveButton can replace it.
                            final int layoutId = resolveDefaultSize(adStyle, forTiny ? R.layout.ap_ad_fan_native_banner_tiny : R.layout.ap_ad_fan_native_banner );
                            @SuppressWarnings("ConstantConditions")
                            View adView = li.inflate( layoutId, viewGroup, false );
                            // Binding sets the tag that destroyAds reads, before the view enters
                            // the container.
                            bindNativeBannerAd( context, facebookNativeBannerAd.getNativeBannerAd(), adType, viewGroup, adView, adStyle );
                            viewGroup.removeAllViews();
                            viewGroup.addView(adView);
                            viewGroup.setVisibility( View.VISIBLE );
                            AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                        }else{
                            AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (NativeBanner): LayoutInflater must not be null for NativeBanner" );
                        }
                    }catch ( Throwable e ){
                        // Fall back to the SDK's rendered native banner view.
                        try{
                            // For example, adType null renders as HEIGHT_120, while HEIGHT_50
                            // stays HEIGHT_50.
                            final NativeBannerAdView.Type type = adType == null ? NativeBannerAdView.Type.HEIGHT_120 : adType;
                            // This buildAttributes overload takes only the style, unlike the
                            // native path, which also passes the context.
                            final View adView = NativeBannerAdView.render(
                                    context, facebookNativeBannerAd.getNativeBannerAd(), type , AdViewBinder.buildAttributes(adStyle)
                            );
                            // As in the native path, the NativeBannerAd is tagged.
                            adView.setTag( 268435456, facebookNativeBannerAd.getNativeBannerAd() );
                            viewGroup.removeAllViews();
                            // No explicit LayoutParams here; the SDK view's size follows from the
                            // render type.
                            viewGroup.addView( adView );
                            viewGroup.setVisibility( View.VISIBLE );
                            AdViewHelper.onAdLoaded( ad, viewGroup, adUnit );
                        }catch ( Throwable exception ){
                            AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (NativeBanner-render): "+ exception.getMessage() );
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdViewHelper.onAdClicked( viewGroup, adUnit );
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
            // Results come back through the listener above; throws from this call reach the outer
            // catch.
            facebookNativeBannerAd.loadAd();
        }catch ( Throwable e ){
            // Covers errors raised before or during loadAd, not those inside the callbacks, which
            // have their own handlers.
            AdViewHelper.onAdFailed( viewGroup, adUnit, "FAN (NativeBanner-ex): "+ e.getMessage() );
        }
    }

    // Fan Native Ad Helpers =====================================================================>>>

    @SuppressWarnings("ConstantConditions")
    public static void bindNativeAd( final Context context, final NativeAd nativeAd , final ViewGroup rootView , final View adView , final AdStyle adStyle ){
        // The layout must contain every id looked up below; a missing view gives a cast or
        // null-pointer exception. loadCustomNativeAd catches that and falls back to the SDK
        // render. Unregistering first clears any earlier view registration before the new one.
        nativeAd.unregisterView();
        final ApIconView adIconImageView = (ApIconView) adView.findViewById(R.id.native_ad_icon);
        final TextView advertiserName = (TextView) adView.findViewById(R.id.native_ad_title);
        final MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        final TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        final TextView adBodyText = (TextView) adView.findViewById(R.id.native_ad_body);
        final TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        final TextView callToAction = (TextView) adView.findViewById(R.id.native_ad_call_to_action);
        // AdOptionsView needs a NativeAdLayout. The container is used when it is one; otherwise
        // the layout must supply native_ad_layout.
        final NativeAdLayout nativeAdLayout = rootView instanceof NativeAdLayout ? (NativeAdLayout) rootView : (NativeAdLayout) adView.findViewById(R.id.native_ad_layout);
        final LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);

        final AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        // Clearing the container means a rebind leaves a single options view at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        final String translateSponsored = nativeAd.getSponsoredTranslation();
        // When the SDK gives no translation, the label keeps the text set in the layout.
        if( !TextUtils.isEmpty( translateSponsored ) ){
            sponsoredLabel.setText(translateSponsored);
        }
        advertiserName.setText(nativeAd.getAdvertiserName());
        adBodyText.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        callToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the layout does not shift; the banner binder uses
        // GONE instead.
        callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        AdViewBinder.updateMediaViewSize( adStyle, nativeAdMedia );                     // Update MediaView Size.
        AdViewBinder.applyAdOptionsColor( adOptionsView, adStyle );                     // Update Options Color.
        // The two null slots are views this layout does not supply.
        AdViewBinder.applyAttributesToViews( adStyle , adView, adIconImageView, advertiserName, sponsoredLabel, null, null, nativeAdSocialContext, adBodyText, callToAction );
        // Only the icon, media, title and call-to-action views are clickable; the body and social
        // text are not.
        nativeAd.registerViewForInteraction( adView, nativeAdMedia, adIconImageView, Arrays.asList( adIconImageView , nativeAdMedia , advertiserName , callToAction ) );
        // The tag makes destroyAds treat this view as native, so it unregisters and destroys the
        // ad.
        adView.setTag( 268435456, nativeAd );             // Set Tag for destroy Cache Ads.
    }

    /**
     * Needs the same ids as bindNativeAd except native_ad_media. There is no MediaView, so the
     * icon is the only registered media, and a missing view throws to the caller's fallback.
     */
    @SuppressWarnings("ConstantConditions")
    public static void bindNativeBannerAd(
            final Context context,
            final NativeBannerAd nativeBannerAd,
            final NativeBannerAdView.Type type,
            final ViewGroup viewGroup,
            final View nativeBannerAdView,
            final AdStyle adStyle
    ) {

        // Unregister any previously registered views for interaction.
        nativeBannerAd.unregisterView();

        // Bind individual elements of the native banner ad to their corresponding views.
        final TextView titleTextView = (TextView) nativeBannerAdView.findViewById(R.id.native_ad_title);
        final TextView socialTextView = (TextView) nativeBannerAdView.findViewById(R.id.native_ad_social_context);
        final TextView sponsoredTextView = (TextView) nativeBannerAdView.findViewById(R.id.native_ad_sponsored_label);
        final ApIconView iconImageView = (ApIconView) nativeBannerAdView.findViewById(R.id.native_ad_icon);
        final TextView ctaButton = (TextView) nativeBannerAdView.findViewById(R.id.native_ad_call_to_action);
        final TextView bodyTextView = (TextView) nativeBannerAdView.findViewById(R.id.native_ad_body);
        final NativeAdLayout nativeAdLayout = viewGroup instanceof NativeAdLayout ? (NativeAdLayout) viewGroup : (NativeAdLayout) nativeBannerAdView.findViewById(R.id.native_ad_layout);
        final LinearLayout adChoicesContainer = (LinearLayout) nativeBannerAdView.findViewById(R.id.ad_choices_container);

        // Add the AdOptionsView.
        final AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the native banner ad to the views.
        final String translateSponsored = nativeBannerAd.getSponsoredTranslation();
        if (!TextUtils.isEmpty(translateSponsored)) {
            sponsoredTextView.setText(translateSponsored);
        }
        titleTextView.setText(nativeBannerAd.getAdvertiserName());
        socialTextView.setText(nativeBannerAd.getAdSocialContext());
        ctaButton.setText(nativeBannerAd.getAdCallToAction());
        // GONE removes the button from layout entirely when the ad has no call to action.
        ctaButton.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.GONE);

        // Only the tallest banner type shows the body text.
        if( type != null && type == NativeBannerAdView.Type.HEIGHT_120 ){
            // Empty body text leaves bodyTextView with whatever visibility the layout gave it.
            final String translateSubtitle = nativeBannerAd.getAdBodyText();
            if(!TextUtils.isEmpty(translateSubtitle)){
                bodyTextView.setText(translateSubtitle);
                bodyTextView.setVisibility(View.VISIBLE);
            }
        }

        AdViewBinder.applyAdOptionsColor(adOptionsView, adStyle);
        // The style is applied after the texts are set, so it styles the final content.
        AdViewBinder.applyAttributesToViews( adStyle , nativeBannerAdView, iconImageView, titleTextView, sponsoredTextView, null, null, socialTextView, bodyTextView, ctaButton);

        // Register the icon, title and CTA button to listen for clicks and impression logging.
        nativeBannerAd.registerViewForInteraction(nativeBannerAdView, iconImageView, Arrays.asList(iconImageView, titleTextView, ctaButton));
        // Tags the inflated root so destroyAds finds the NativeBannerAd when this view is the
        // container's first child.
        nativeBannerAdView.setTag( 268435456, nativeBannerAd );
    }

    /**
     * Passes one id for both choices, so the result differs from defaultId only when a
     * FallbackAdStyle returns another nonzero id.
     */
    public static int resolveDefaultSize(AdStyle adStyle, int defaultId) {
        return resolveSize(adStyle, defaultId, defaultId);
    }

    public static int resolveSize(AdStyle adStyle, int defaultId, int fallbackId) {
        // Zero means that no style-specific resource was chosen.
        int resId = 0;
        if( adStyle instanceof FallbackAdStyle ){
            final FallbackAdStyle adStyleCompat = (FallbackAdStyle) adStyle;
            // Which of the two ids is returned, or another one, is decided by
            // FallbackAdStyle.resolveButton.
            resId = adStyleCompat.resolveButton(defaultId, fallbackId);
        }
        // For example, a null style leaves resId at 0 and gives defaultId. A resolveButton result
        // of 0 also gives defaultId, and any nonzero result is returned as is.
        return resId == 0 ? defaultId : resId;
    }
}
