package com.android.appsupport.internal.ads;

import com.google.android.gms.ads.formats.NativeAdOptions;

/**
 * The ad ids, modes, timeouts and flags, filled by AdIdLoader from the stores it reads.
 */
public class AdConfig {
    /**
     * Audience Network ids; like most fields here, they stay null until AdIdLoader fills them.
     */
    public static String fbRectBannerId;
    public static String fbBannerId;
    public static String fbSplashInterstitialId;
    public static String fanInterstitialPlacementId;
    public static String fbNativeAdId;
    public static String fbNativeBannerId;
    public static String fbRewardedId;
    public static String fbAdLoading;
    public static String fbInstaller;
    /** Loads Audience Network ads through their load configs. */
    public static boolean useLoadConfig;

    /**
     * admobPublisherId is passed to the mobile-ads init in AdApplication.initAds, so it must be
     * loaded by then.
     */
    public static String admobPublisherId;
    public static String admobInterstitialId;
    public static String admNativeUnitId;
    public static String admobSmartBannerId;
    public static String admobRewardedId;

    /**
     * DFP unit ids; AdModes labels this provider "pub".
     */
    public static String dfpInterstitialUnitId;
    public static String pubSmartBannerId;
    public static String pubBannerId;
    public static String dfpNativeUnitId;
    public static String pubRewardedId;
    public static String fluidUnitId;
    public static NativeAdOptions nativeAdOptions;

    public static String startAppDevId;
    public static String startAppAppId;

    public static String anBannerId;
    public static String anInterstitialId;
    public static String anNativeId;
    public static String anFullscreenId;
    public static String anRewardedId;

    /** Interstitial provider label: fan, adm, pub or off (AdModes.AdProvider). */
    public static String interstitialMode;
    /** AdMob native mode label: normal, unified or off (AdModes.NativeAdMode). */
    public static String nativeMode;
    /** DFP native mode label, as nativeMode. */
    public static String nativeDfpMode;

    public static String publisherName;
    public static String privacyUrl;
    public static int appTimeout;
    public static int adTimeout;
    /** The least time, in ms, between loading an interstitial and showing one. */
    public static int showDelayMillis;

    /**
     * Each switch is false until AdIdLoader sets it.
     */
    public static boolean adRelease;
    public static boolean adOptimizeBanner;
    public static boolean adAdaptiveBanner;
    public static boolean adLog;
    public static boolean adLimit;
    /** Set once the release time (ads.time, or 20 minutes after the first run) has passed. */
    public static boolean adsTimeReached;
    /** How long, in ms, the loading overlay shows before an interstitial. */
    public static final int DEFAULT_AD_DELAY = 1000;
    /** Caches a house-ad banner's image with its icon, so the banner can show it. */
    public static boolean preloadImages;
    /** Searches through the extractor when the search APIs answer nothing. */
    public static boolean extractorFallbackEnabled = true;
}
