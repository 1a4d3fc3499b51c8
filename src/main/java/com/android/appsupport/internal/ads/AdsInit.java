/*
 * Starts each ad SDK at most once per process through synchronized static methods, each guarded by
 * its own flag. A flag is set only after its setup finishes without throwing, so a failed attempt
 * can be retried by a later call.
 */
package com.android.appsupport.internal.ads;

import android.content.Context;
import android.text.TextUtils;

import com.android.internal.madsupport.ads.AdScheduler;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

/**
 * <p>Initializes the ad SDKs once before they are used.</p>
 */
public class AdsInit {
    private static boolean madSupportInitialized;
    private static boolean audienceNetworkInitialized;
    private static boolean mobileAdsInitialized;

    /**
     * Returns true as soon as one id is non-empty and contains neither "unused" nor "_ID_"; for
     * ("unused", "abc") the second id makes it true. Null, no ids or no valid id give false.
     */
    public static boolean hasValidId(String... ids) {
        if (ids == null || ids.length <= 0) return false;
        boolean hasValidId = false;
        for (String id : ids) {
            if (!TextUtils.isEmpty(id) &&
                    !id.contains("unused") && !id.contains("_ID_")) {
                hasValidId = true;
            } else {
                hasValidId = false;
            }
            if (hasValidId) break;
        }
        return hasValidId;
    }

    public static synchronized void initMadSupport(Context context) {
        if (!madSupportInitialized) {
            try {
                // Request time-to-live of 300000 ms.
                AdScheduler.setRequestTtl(context, 5L * 60L * 1000L /*5 min*/);
                madSupportInitialized = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static synchronized void initAudienceNetwork(Context context) {
        if (!audienceNetworkInitialized) {
            try {
                // Skips the SDK's own initialization if it already ran, but still applies the
                // autoplay settings.
                if (!AudienceNetworkAds.isInitialized(context)) {
                    AudienceNetworkAds.initialize(context);
                }
                AdSettings.setVideoAutoplay(true);
                AdSettings.setVideoAutoplayOnMobile(true);
                audienceNetworkInitialized = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * An appId that hasValidId rejects skips setup and leaves the flag unset.
     */
    public static synchronized void initMobileAds(Context context, String appId) {
        if (!mobileAdsInitialized && AdsInit.hasValidId(appId)) {
            try {
                MobileAds.initialize(context, appId);
                mobileAdsInitialized = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
