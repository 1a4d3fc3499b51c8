package com.android.appsupport.internal.ads;

import android.content.Context;

import unnamed.AdUrlBuilder;
import unnamed.R;

/**
 * The app's Application: stamps the first run and loads the ad ids at start (AdsApplication),
 * points the house-ad requests at their server, and initializes the ad SDKs when the remote
 * config has been read.
 */
public class AdApplication extends AdsApplication {

    @Override
    public void onCreate() {
        // The parent's onCreate runs first, so the first-run stamp and ad ids are set before the
        // house-ad base URL.
        super.onCreate();
        // Every house-ad address in AdUrlBuilder is built from this base.
        AdUrlBuilder.setBaseUrl(getString(R.string.house_ad_url));
    }

    public static void initAds(Context context) {
        AdsInit.initMobileAds(context, AdConfig.admobPublisherId);
        AdsInit.initAudienceNetwork(context);
        AdsInit.initMadSupport(context);
    }
}
