/*
 * Ad configuration that can only be created through its nested Builder, because the constructor is
 * private, together with enums naming banner and native sizes. Callers set an AdUnit listener, an
 * AdStyle request and enum choices on the Builder, and buildConfig hands that builder to the
 * AdHolder parent. getConfigBuilder asks the parent for its builder and falls back to a fresh one.
 * A shared EMPTY instance with a do-nothing listener is what listener lookups return when no
 * holder is registered.
 */
package unnamed;

import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdUnit;

public final class AdConfig extends AdHolder {
    /**
     * Listener whose showAd does nothing, so a holder built with it swallows display requests. It
     * must stay declared before EMPTY: static fields initialize in source order, and swapping them
     * would build EMPTY with a null listener.
     */
    private static final AdUnit EMPTY_LISTENER = new AdUnit("empty_nad_listener") {
        @Override
        public void showAd(ViewGroup container, String adTag) {
        }
    };
    /**
     * One shared default, returned by ContainerListener.getContainer when nothing is stored for a
     * unit. Any caller that changes it, as setContainer does with setIndex(0), changes it for
     * every user.
     */
    static final AdConfig EMPTY = new Builder()
            .setAdType(AdType.NATIVE_SMALL)
            .setBannerHeightSize(BannerHeightSize.NATIVE_SMALL)
            .setNativeFormat(NativeFormat.NATIVE_BANNER)
            .setLegacyBannerSize(LegacyBanner100Size.NATIVE_SMALL)
            .setAdListener(EMPTY_LISTENER)
            .buildConfig();

    /**
     * Only Builder.buildConfig calls this, passing the builder itself.
     */
    private AdConfig(AdHolderBuilder builder) {
        super(builder);
    }

    @Override
    public AdHolderBuilder getBuilder() {
        return getConfigBuilder();
    }

    /**
     * Casts whatever builder the parent holds to Builder, so a different AdHolderBuilder subtype
     * there throws ClassCastException. With none held, a new Builder carrying the field defaults
     * is returned, and it is not linked to this config.
     */
    public Builder getConfigBuilder() {
        AdHolderBuilder builder = super.getBuilder();
        return builder != null ? (Builder) builder : new Builder();
    }

    /**
     * The constructor discards its width, height and tag arguments, as in every size enum here, so
     * a constant carries only its name and ordinal and the numbers exist only in this source.
     */
    public enum NativeFormat {

        BANNER(320, 50, "320x50"),
        NATIVE_LARGE(-1, 400, "large"),
        NATIVE_BANNER(-1, 150, "medium");

        NativeFormat(int width, int height, String adTag) {
        }
    }

    /**
     * Of the deprecated size enums, only LegacyBanner100Size and LegacySmartBannerSize are
     * reachable through public Builder methods; the others appear only as field defaults.
     */
    @Deprecated
    public enum LegacyCoverSize {

        BANNER(320, 50, "320x50"),
        COVER(300, 157, "300x157"),
        MREC(300, 250, "300x250"),
        NATIVE_LARGE(-1, 400, "large"),
        NATIVE_MEDIUM(-1, 150, "medium"),
        NATIVE_SMALL(-1, 100, "small");

        LegacyCoverSize(int width, int height, String adTag) {
        }
    }

    @Deprecated
    public enum LegacyRectangleSize {

        BANNER(320, 50, "320x50"),
        MEDIUM_RECTANGLE(300, 250, "300x250"),
        NATIVE_LARGE(-1, 400, "large"),
        NATIVE_MEDIUM(-1, 150, "medium"),
        NATIVE_SMALL(-1, 100, "small");

        LegacyRectangleSize(int width, int height, String adTag) {
        }
    }

    @Deprecated
    public enum LegacyBanner90Size {

        BANNER(320, 50, "320x50"),
        LARGE_BANNER(320, 90, "320x90"),
        MEDIUM_RECTANGLE(300, 250, "300x250"),
        NATIVE_LARGE(-1, 400, "large"),
        NATIVE_MEDIUM(-1, 150, "medium"),
        NATIVE_SMALL(-1, 100, "small");

        LegacyBanner90Size(int width, int height, String adTag) {
        }
    }

    /**
     * EMPTY picks NATIVE_SMALL here, while a fresh Builder starts at NATIVE_MEDIUM.
     */
    public enum BannerHeightSize {

        BANNER_HEIGHT_50(320, 50, "320x50"),
        BANNER_HEIGHT_90(320, 90, "320x90"),
        RECTANGLE_HEIGHT_250(300, 250, "300x250"),
        NATIVE_LARGE(-1, 400, "large"),
        NATIVE_MEDIUM(-1, 150, "medium"),
        NATIVE_SMALL(-1, 100, "small");

        BannerHeightSize(int width, int height, String adTag) {
        }
    }

    @Deprecated
    public enum LegacyBanner100Size {

        BANNER(320, 50, "320x50"),
        LARGE_BANNER(320, 100, "320x100"),
        MEDIUM_RECTANGLE(300, 250, "300x250"),
        NATIVE_LARGE(-1, 400, "large"),
        NATIVE_MEDIUM(-1, 150, "medium"),
        NATIVE_SMALL(-1, 100, "small");

        LegacyBanner100Size(int width, int height, String adTag) {
        }
    }

    @Deprecated
    public enum LegacySmartBannerSize {

        BANNER(320, 50, "320x50"),
        MEDIUM_RECTANGLE(300, 250, "300x250"),
        LARGE_BANNER(320, 100, "320x100"),
        SMART_BANNER(-1, -2, "smart_banner"),
        NATIVE_STYLE(-3, -4, "fluid"),
        NATIVE_LARGE(-1, 400, "large"),
        NATIVE_MEDIUM(-1, 150, "medium"),
        NATIVE_SMALL(-1, 100, "small");

        LegacySmartBannerSize(int width, int height, String adTag) {
        }
    }

    /**
     * A fresh Builder starts at SMART_BANNER; EMPTY uses NATIVE_SMALL.
     */
    public enum AdType {

        FLUID(-3, -4, "fluid"),
        MEDIUM_RECTANGLE(300, 250, "300x250"),
        LARGE_BANNER(320, 100, "320x100"),
        SMART_BANNER(-1, -2, "smart_banner"),
        NATIVE_LARGE(-1, 400, "large"),
        NATIVE_MEDIUM(-1, 150, "medium"),
        NATIVE_SMALL(-1, 100, "small");

        AdType(int width, int height, String adTag) {
        }
    }

    /**
     * Setters return this so calls chain, and every enum field has a default, so new
     * Builder().buildConfig() works without any setter.
     */
    public static class Builder extends AdHolderBuilder {
        @Deprecated
        private LegacySmartBannerSize legacyBannerSize = LegacySmartBannerSize.BANNER;
        @Deprecated
        private LegacyBanner100Size legacyLargeSize = LegacyBanner100Size.BANNER;
        @Deprecated
        private LegacyBanner90Size legacyBanner90Size = LegacyBanner90Size.BANNER;
        @Deprecated
        private LegacyRectangleSize legacyRectangleSize = LegacyRectangleSize.BANNER;
        @Deprecated
        private LegacyCoverSize legacyCoverSize = LegacyCoverSize.NATIVE_MEDIUM;
        private BannerHeightSize bannerHeightSize = BannerHeightSize.NATIVE_MEDIUM;
        private NativeFormat nativeFormat = NativeFormat.NATIVE_BANNER;
        private AdType adType = AdType.SMART_BANNER;

        /**
         * The generic AdHolderBuilder hooks route to the typed setters, so code holding only the
         * base builder type still fills adInfo and mediaInfo.
         */
        @Override
        public AdHolderBuilder setAdInfo(AdUnit listener) {
            return setAdListener(listener);
        }

        @Override
        public AdHolderBuilder setMediaInfo(AdStyle request) {
            return setAdRequest(request);
        }

        @Override
        public AdHolder build() {
            return buildConfig();
        }

        /**
         * Writes the adInfo field inherited from AdHolderBuilder; null is stored unchanged.
         */
        public Builder setAdListener(AdUnit adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public Builder setAdRequest(AdStyle mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }

        public Builder setAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        @Deprecated
        public Builder setLegacyBannerSize(LegacyBanner100Size size) {
            legacyLargeSize = size;
            return this;
        }

        public Builder setBannerHeightSize(BannerHeightSize bannerHeightSize) {
            this.bannerHeightSize = bannerHeightSize;
            return this;
        }

        public Builder setNativeFormat(NativeFormat nativeFormat) {
            this.nativeFormat = nativeFormat;
            return this;
        }

        public AdType getAdType() {
            return adType;
        }

        @Deprecated
        public LegacySmartBannerSize getLegacyBannerSize() {
            return legacyBannerSize;
        }

        public BannerHeightSize getBannerHeightSize() {
            return bannerHeightSize;
        }

        public NativeFormat getNativeFormat() {
            return nativeFormat;
        }

        /**
         * Each call wraps this builder in a new AdConfig; the parent receives the builder object,
         * not a copy of its fields.
         */
        public AdConfig buildConfig() {
            return new AdConfig(this);
        }
    }
}
