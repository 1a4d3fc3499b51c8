/*
 * Fills the static fields of AdConfig with ad unit ids, mode labels, publisher details, timeouts
 * and flags, taking them from one of three sources: app preferences through PrefsHelper, a
 * ConfigSource passed in, or AdKeyValueLoader with AdKeys.AdKey constants. Every read passes the
 * field's current value as the default argument, so a key the source lacks leaves that field as it
 * was instead of clearing it. Because of this the loaders can be layered: running one after
 * another lets the later source override only the keys it actually holds. The class keeps no state
 * of its own, and AdConfig is the shared state all three methods write.
 */
package unnamed;

import android.content.Context;

import com.android.appsupport.internal.ads.AdConfig;

public class AdIdLoader {

    /**
     * Reads each setting from preferences under its upper-case key name and stores it straight
     * into AdConfig. Fields are assigned one after another with no locking, so code reading
     * AdConfig on another thread while this runs can see some new values next to old ones. Run it
     * before any ad is requested if the stored values must apply to that request.
     */
    public static void loadAdIds(Context context) {
        // The key string must match the one used when the value was written; a misspelled key does
        // not fail but quietly falls back to the current field value.
        AdConfig.fbRectBannerId = PrefsHelper.getTrimmedString(context, "FB_RECT_BANNER_ID", AdConfig.fbRectBannerId);
        // Example: if FB_BANNER_ID was never saved, fbBannerId is passed back as its own default
        // and keeps the value it already held.
        AdConfig.fbBannerId = PrefsHelper.getTrimmedString(context, "FB_BANNER_ID", AdConfig.fbBannerId);

        AdConfig.fbSplashInterstitialId = PrefsHelper.getTrimmedString(context, "FB_SPLASH_INTERSTITIAL_ID", AdConfig.fbSplashInterstitialId);
        AdConfig.fanInterstitialPlacementId = PrefsHelper.getTrimmedString(context, "FB_INTERSTITIAL_ID", AdConfig.fanInterstitialPlacementId);
        AdConfig.fbNativeAdId = PrefsHelper.getTrimmedString(context, "FB_NATIVE_AD_ID", AdConfig.fbNativeAdId);

        AdConfig.fbNativeBannerId = PrefsHelper.getTrimmedString(context, "FB_NATIVE_BANNER_ID", AdConfig.fbNativeBannerId);
        AdConfig.fbRewardedId = PrefsHelper.getTrimmedString(context, "FB_REWARDED_ID", AdConfig.fbRewardedId);

        AdConfig.fbAdLoading = PrefsHelper.getTrimmedString(context, "FB_AD_LOADING", AdConfig.fbAdLoading);
        AdConfig.fbInstaller = PrefsHelper.getTrimmedString(context, "FB_INSTALLER", AdConfig.fbInstaller);

        // The ADMOB_ keys fill the admob and adm fields, and the PUB_ keys below fill the dfp and
        // pub fields, so a field name and its key prefix do not always share a word.
        AdConfig.admobPublisherId = PrefsHelper.getTrimmedString(context, "ADMOB_PUBLISHER_ID", AdConfig.admobPublisherId);
        AdConfig.admobInterstitialId = PrefsHelper.getTrimmedString(context, "ADMOB_INTERSTITIAL_ID", AdConfig.admobInterstitialId);
        AdConfig.admNativeUnitId = PrefsHelper.getTrimmedString(context, "ADMOB_NATIVE_ID", AdConfig.admNativeUnitId);
        AdConfig.admobSmartBannerId = PrefsHelper.getTrimmedString(context, "ADMOB_SMARTBANNER_ID", AdConfig.admobSmartBannerId);
        AdConfig.admobRewardedId = PrefsHelper.getTrimmedString(context, "ADMOB_REWARDED_ID", AdConfig.admobRewardedId);

        AdConfig.dfpInterstitialUnitId = PrefsHelper.getTrimmedString(context, "PUB_INTERSTITIAL_ID", AdConfig.dfpInterstitialUnitId);
        AdConfig.pubSmartBannerId = PrefsHelper.getTrimmedString(context, "PUB_SMARTBANNER_ID", AdConfig.pubSmartBannerId);
        AdConfig.pubBannerId = PrefsHelper.getTrimmedString(context, "PUB_BANNER_ID", AdConfig.pubBannerId);
        AdConfig.dfpNativeUnitId = PrefsHelper.getTrimmedString(context, "PUB_NATIVE_ID", AdConfig.dfpNativeUnitId);
        AdConfig.pubRewardedId = PrefsHelper.getTrimmedString(context, "PUB_REWARDED_ID", AdConfig.pubRewardedId);

        AdConfig.startAppDevId = PrefsHelper.getTrimmedString(context, "STARTAPP_DEV_ID", AdConfig.startAppDevId);
        AdConfig.startAppAppId = PrefsHelper.getTrimmedString(context, "STARTAPP_APP_ID", AdConfig.startAppAppId);

        AdConfig.anBannerId = PrefsHelper.getTrimmedString(context, "AN_BANNER_ID", AdConfig.anBannerId);
        AdConfig.anInterstitialId = PrefsHelper.getTrimmedString(context, "AN_INTERSTITIAL_ID", AdConfig.anInterstitialId);
        AdConfig.anNativeId = PrefsHelper.getTrimmedString(context, "AN_NATIVE_ID", AdConfig.anNativeId);
        AdConfig.anFullscreenId = PrefsHelper.getTrimmedString(context, "AN_FULLSCREEN_ID", AdConfig.anFullscreenId);
        AdConfig.anRewardedId = PrefsHelper.getTrimmedString(context, "AN_REWARDED_ID", AdConfig.anRewardedId);
        // Modes are stored as labels, timeouts as ints and flags as booleans; the preference types
        // must match these getters for the stored value to be read.
        AdConfig.nativeMode = PrefsHelper.getTrimmedString(context, "NATIVE_MODE", AdConfig.nativeMode);

        AdConfig.nativeDfpMode = PrefsHelper.getTrimmedString(context, "NATIVE_DFP_MODE", AdConfig.nativeDfpMode);
        AdConfig.interstitialMode = PrefsHelper.getTrimmedString(context, "INTERSTITIAL_MODE", AdConfig.interstitialMode);

        AdConfig.publisherName = PrefsHelper.getTrimmedString(context, "PUBLISHER_NAME", AdConfig.publisherName);
        AdConfig.privacyUrl = PrefsHelper.getTrimmedString(context, "PRIVACY_URL", AdConfig.privacyUrl);

        // Timeouts are read as ints, and this method applies no range check, so zero or negative
        // stored values reach AdConfig as they are.
        AdConfig.appTimeout = PrefsHelper.getInt(context, "APP_TIMEOUT", AdConfig.appTimeout);

        AdConfig.adTimeout = PrefsHelper.getInt(context, "AD_TIMEOUT", AdConfig.adTimeout);
        // Each flag keeps its current value when its key is absent, so a flag turned on earlier is
        // not turned off by a source that simply lacks the key.
        AdConfig.adRelease = PrefsHelper.getBoolean(context, "AD_RELEASE", AdConfig.adRelease);
        AdConfig.adOptimizeBanner = PrefsHelper.getBoolean(context, "AD_OPTIMIZE_BANNER", AdConfig.adOptimizeBanner);
        AdConfig.adAdaptiveBanner = PrefsHelper.getBoolean(context, "AD_ADAPTIVE_BANNER", AdConfig.adAdaptiveBanner);
        AdConfig.adLog = PrefsHelper.getBoolean(context, "AD_LOG", AdConfig.adLog);
        // adLimit is read only by this preference loader; the other two loaders leave it
        // untouched, so its value comes from here or from AdConfig itself.
        AdConfig.adLimit = PrefsHelper.getBoolean(context, "AD_LIMIT", AdConfig.adLimit);

    }

    /**
     * Same mapping as loadAdIds with the same key names, but read through the given ConfigSource,
     * so the backing store can change without touching AdConfig. The source must not be null,
     * since its first getString call is made without a check.
     */
    public static void loadAdIdsFrom(ConfigSource source) {
        AdConfig.fbRectBannerId = source.getString("FB_RECT_BANNER_ID", AdConfig.fbRectBannerId);
        AdConfig.fbBannerId = source.getString("FB_BANNER_ID", AdConfig.fbBannerId);

        AdConfig.fbSplashInterstitialId = source.getString("FB_SPLASH_INTERSTITIAL_ID", AdConfig.fbSplashInterstitialId);
        AdConfig.fanInterstitialPlacementId = source.getString("FB_INTERSTITIAL_ID", AdConfig.fanInterstitialPlacementId);
        AdConfig.fbNativeAdId = source.getString("FB_NATIVE_AD_ID", AdConfig.fbNativeAdId);

        AdConfig.fbNativeBannerId = source.getString("FB_NATIVE_BANNER_ID", AdConfig.fbNativeBannerId);
        AdConfig.fbRewardedId = source.getString("FB_REWARDED_ID", AdConfig.fbRewardedId);

        AdConfig.fbAdLoading = source.getString("FB_AD_LOADING", AdConfig.fbAdLoading);
        AdConfig.fbInstaller = source.getString("FB_INSTALLER", AdConfig.fbInstaller);

        AdConfig.admobPublisherId = source.getString("ADMOB_PUBLISHER_ID", AdConfig.admobPublisherId);
        AdConfig.admobInterstitialId = source.getString("ADMOB_INTERSTITIAL_ID", AdConfig.admobInterstitialId);
        AdConfig.admNativeUnitId = source.getString("ADMOB_NATIVE_ID", AdConfig.admNativeUnitId);
        AdConfig.admobSmartBannerId = source.getString("ADMOB_SMARTBANNER_ID", AdConfig.admobSmartBannerId);
        AdConfig.admobRewardedId = source.getString("ADMOB_REWARDED_ID", AdConfig.admobRewardedId);

        AdConfig.dfpInterstitialUnitId = source.getString("PUB_INTERSTITIAL_ID", AdConfig.dfpInterstitialUnitId);
        AdConfig.pubSmartBannerId = source.getString("PUB_SMARTBANNER_ID", AdConfig.pubSmartBannerId);
        AdConfig.pubBannerId = source.getString("PUB_BANNER_ID", AdConfig.pubBannerId);
        AdConfig.dfpNativeUnitId = source.getString("PUB_NATIVE_ID", AdConfig.dfpNativeUnitId);
        AdConfig.pubRewardedId = source.getString("PUB_REWARDED_ID", AdConfig.pubRewardedId);

        AdConfig.startAppDevId = source.getString("STARTAPP_DEV_ID", AdConfig.startAppDevId);
        AdConfig.startAppAppId = source.getString("STARTAPP_APP_ID", AdConfig.startAppAppId);

        AdConfig.anBannerId = source.getString("AN_BANNER_ID", AdConfig.anBannerId);
        AdConfig.anInterstitialId = source.getString("AN_INTERSTITIAL_ID", AdConfig.anInterstitialId);
        AdConfig.anNativeId = source.getString("AN_NATIVE_ID", AdConfig.anNativeId);
        AdConfig.anFullscreenId = source.getString("AN_FULLSCREEN_ID", AdConfig.anFullscreenId);
        AdConfig.anRewardedId = source.getString("AN_REWARDED_ID", AdConfig.anRewardedId);

        // Mode labels are copied as the source returns them; nothing here checks them against a
        // known set.
        AdConfig.nativeMode = source.getString("NATIVE_MODE", AdConfig.nativeMode);
        AdConfig.nativeDfpMode = source.getString("NATIVE_DFP_MODE", AdConfig.nativeDfpMode);
        AdConfig.interstitialMode = source.getString("INTERSTITIAL_MODE", AdConfig.interstitialMode);

        AdConfig.publisherName = source.getString("PUBLISHER_NAME", AdConfig.publisherName);
        AdConfig.privacyUrl = source.getString("PRIVACY_URL", AdConfig.privacyUrl);
        // Timeouts and flags go through the typed getters, so the source decides how a stored
        // value is turned into an int or a boolean.
        AdConfig.appTimeout = source.getInt("APP_TIMEOUT", AdConfig.appTimeout);
        AdConfig.adTimeout = source.getInt("AD_TIMEOUT", AdConfig.adTimeout);
        AdConfig.adRelease = source.getBoolean("AD_RELEASE", AdConfig.adRelease);
        AdConfig.adOptimizeBanner = source.getBoolean("AD_OPTIMIZE_BANNER", AdConfig.adOptimizeBanner);
        AdConfig.adAdaptiveBanner = source.getBoolean("AD_ADAPTIVE_BANNER", AdConfig.adAdaptiveBanner);
        // The list ends at AD_LOG: AD_LIMIT is not read here, so adLimit keeps whatever value it
        // had before this call.
        AdConfig.adLog = source.getBoolean("AD_LOG", AdConfig.adLog);

    }

    /**
     * Third variant: keys are AdKeys.AdKey constants, and AdKeyValueLoader is handed the Context
     * on every read. The fields and their order match the other two loaders, so the three can be
     * run in any sequence, with the last one that finds a key deciding its value.
     */
    public static void loadAdIdsFromKeys(Context context) {
        // Each constant carries an AP_ prefix in front of the key name the other loaders use, for
        // example AP_FB_BANNER_ID for FB_BANNER_ID.
        AdConfig.fbRectBannerId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_RECT_BANNER_ID, AdConfig.fbRectBannerId);
        AdConfig.fbBannerId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_BANNER_ID, AdConfig.fbBannerId);

        AdConfig.fbSplashInterstitialId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_SPLASH_INTERSTITIAL_ID, AdConfig.fbSplashInterstitialId);
        AdConfig.fanInterstitialPlacementId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_INTERSTITIAL_ID, AdConfig.fanInterstitialPlacementId);
        AdConfig.fbNativeAdId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_NATIVE_AD_ID, AdConfig.fbNativeAdId);

        AdConfig.fbNativeBannerId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_NATIVE_BANNER_ID, AdConfig.fbNativeBannerId);
        AdConfig.fbRewardedId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_REWARDED_ID, AdConfig.fbRewardedId);

        AdConfig.fbAdLoading = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_AD_LOADING, AdConfig.fbAdLoading);
        AdConfig.fbInstaller = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_FB_INSTALLER, AdConfig.fbInstaller);

        AdConfig.admobPublisherId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_ADMOB_PUBLISHER_ID, AdConfig.admobPublisherId);
        AdConfig.admobInterstitialId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_ADMOB_INTERSTITIAL_ID, AdConfig.admobInterstitialId);
        AdConfig.admNativeUnitId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_ADMOB_NATIVE_ID, AdConfig.admNativeUnitId);
        AdConfig.admobSmartBannerId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_ADMOB_SMARTBANNER_ID, AdConfig.admobSmartBannerId);
        AdConfig.admobRewardedId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_ADMOB_REWARDED_ID, AdConfig.admobRewardedId);

        AdConfig.dfpInterstitialUnitId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_PUB_INTERSTITIAL_ID, AdConfig.dfpInterstitialUnitId);
        AdConfig.pubSmartBannerId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_PUB_SMARTBANNER_ID, AdConfig.pubSmartBannerId);
        AdConfig.pubBannerId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_PUB_BANNER_ID, AdConfig.pubBannerId);
        AdConfig.dfpNativeUnitId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_PUB_NATIVE_ID, AdConfig.dfpNativeUnitId);
        AdConfig.pubRewardedId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_PUB_REWARDED_ID, AdConfig.pubRewardedId);

        AdConfig.startAppDevId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_STARTAPP_DEV_ID, AdConfig.startAppDevId);
        AdConfig.startAppAppId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_STARTAPP_APP_ID, AdConfig.startAppAppId);

        AdConfig.anBannerId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_AN_BANNER_ID, AdConfig.anBannerId);
        AdConfig.anInterstitialId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_AN_INTERSTITIAL_ID, AdConfig.anInterstitialId);
        AdConfig.anNativeId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_AN_NATIVE_ID, AdConfig.anNativeId);
        AdConfig.anFullscreenId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_AN_FULLSCREEN_ID, AdConfig.anFullscreenId);
        AdConfig.anRewardedId = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_AN_REWARDED_ID, AdConfig.anRewardedId);

        // The native mode constant is AP_NATIVE_ADM_MODE, while the other loaders use NATIVE_MODE;
        // both end up in nativeMode.
        AdConfig.nativeMode = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_NATIVE_ADM_MODE, AdConfig.nativeMode);
        AdConfig.nativeDfpMode = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_NATIVE_DFP_MODE, AdConfig.nativeDfpMode);

        AdConfig.interstitialMode = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_INTERSTITIAL_MODE, AdConfig.interstitialMode);

        AdConfig.publisherName = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_PUBLISHER_NAME, AdConfig.publisherName);
        AdConfig.privacyUrl = AdKeyValueLoader.getString(context, AdKeys.AdKey.AP_PRIVACY_URL, AdConfig.privacyUrl);

        AdConfig.appTimeout = AdKeyValueLoader.getInt(context, AdKeys.AdKey.AP_APP_TIMEOUT, AdConfig.appTimeout);

        AdConfig.adTimeout = AdKeyValueLoader.getInt(context, AdKeys.AdKey.AP_AD_TIMEOUT, AdConfig.adTimeout);
        AdConfig.adRelease = AdKeyValueLoader.getBoolean(context, AdKeys.AdKey.AP_AD_RELEASE, AdConfig.adRelease);
        AdConfig.adOptimizeBanner = AdKeyValueLoader.getBoolean(context, AdKeys.AdKey.AP_AD_OPTIMIZE_BANNER, AdConfig.adOptimizeBanner);
        AdConfig.adAdaptiveBanner = AdKeyValueLoader.getBoolean(context, AdKeys.AdKey.AP_AD_ADAPTIVE_BANNER, AdConfig.adAdaptiveBanner);
        // As in loadAdIdsFrom, adLimit is not read, so only loadAdIds can change it.
        AdConfig.adLog = AdKeyValueLoader.getBoolean(context, AdKeys.AdKey.AP_AD_LOG, AdConfig.adLog);

    }

}
