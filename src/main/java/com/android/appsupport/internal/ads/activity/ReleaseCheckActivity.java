/*
 * Adds release-time checks and default ad priorities on top of the native ad loader.
 * checkReleaseMode sets the global ads-time flag from a bundled property file and an elapsed-time
 * rule, then applies ad settings. It throws if debug mode is still on, or if the AdMob SDK is
 * present but the manifest lacks its application ID. Priority lists default to ADM, FAN, MAD,
 * minus any excluded networks. Remote priority keys reload priorities from AdPriorityManager.
 */
package com.android.appsupport.internal.ads.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdPriorityManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import unnamed.AdLog;
import unnamed.ConfigSource;
import unnamed.LongParser;
import unnamed.PrefsStore;
import unnamed.StreamUtils;
import unnamed.StringUtils;

class ReleaseCheckActivity extends NativeAdRecyclerActivity {

    /**
     * When true, checkReleaseMode always throws, after the elapsed-time check.
     */
    boolean defaultDebugMode;

    void checkReleaseMode() {
        final String assetName = "ads-release.properties";

        long currentAdsTime = 0;
        InputStream inStream = null;
        try {
            Properties properties = new Properties();
            // A missing asset throws here; the error is logged and ads.time stays 0, so only the
            // interval rule can enable ads.
            inStream = getAssets().open(assetName);
            if (inStream != null) {
                properties.load(inStream);
                currentAdsTime = LongParser
                        .parseLongOrDefault(properties
                                .getProperty("ads.time", ""), 0L);
                properties.clear();
            }
        } catch (Throwable e) {
            AdLog.error(e.getMessage());
        } finally {
            StreamUtils.closeQuietly(inStream);
        }

        long currentTime = System.currentTimeMillis();
        long installTime = PrefsStore.readTimestamp(this);
        // 20 minutes after the stored timestamp
        boolean interval = installTime > 0L && (currentTime - installTime) >= 1200000L;
        // Unlike applyRemoteConfig, this overwrites the flag every time. Example: ads.time 0 with
        // 25 minutes since the stored time gives true through the interval alone.
        AdConfig.adsTimeReached = (currentAdsTime > 0 && currentTime >= currentAdsTime)
                || interval;

        // Settings are applied before the debug check, so a debug build still reaches
        // applyAdSettings only when the flag is off.
        if (AdConfig.adsTimeReached && !defaultDebugMode) {
            applyAdSettings();
        }

        if (defaultDebugMode) {
            throw new IllegalStateException("You must be remove method applyDefaultAdDebugMode() before release");
        }

        try {
            PackageManager pm = getPackageManager();
            String packageName = getPackageName();
            ApplicationInfo applicationInfo = pm
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle metadata = applicationInfo.metaData;
                if (metadata == null) {
                    return;
                }

                String appId = metadata
                        .getString("com.google.android.gms.ads.APPLICATION_ID");
                // Missing meta-data only fails when MobileAds is on the classpath; a null metadata
                // bundle skips the check.
                if (StringUtils.isBlank(appId) && hasAdMobSdk()) {
                    throw new IllegalStateException(
                            "The tag com.google.android.gms.ads.APPLICATION_ID not found in"
                                    + " AndroidManifest. Please check the tag <meta-data "
                                    + "android:name=\"com.google.android.gms.ads"
                                    + ".APPLICATION_ID\" android:value=\"***\" /> before release it."
                    );
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    private boolean hasAdMobSdk() {
        Class<?> adMobClass = null;
        try {
            // Detected by reflection, so the check works whether or not the AdMob library is
            // linked.
            adMobClass = Class.forName("com.google.android.gms.ads.MobileAds");
        } catch (Throwable ignored) {
        }
        return adMobClass != null;
    }

    List<AdNetwork> getNativePriorityList() {
        return Arrays.asList(AdNetwork.ADM, AdNetwork.FAN, AdNetwork.MAD);
    }

    List<AdNetwork> getInterstitialPriorityList() {
        // Defaults to the native order; subclasses may override either list.
        return getNativePriorityList();
    }

    @Override
    void applyAdSettings() {
        // With no controller, the inherited settings are used instead and the priority lists are
        // not applied.
        if (adController != null) {
            List<AdNetwork> mNativeList = getNativePriorityList();
            List<AdNetwork> mInterstitialList = getInterstitialPriorityList();

            adController.setDefaultCleverAdPriority(
                    filterNetworks(mNativeList),
                    filterNetworks(mInterstitialList),
                    isAdmobEnabled(), isFanEnabled()
            );
        } else {
            super.applyAdSettings();
            AdLog.debug(ReleaseCheckActivity.class.getSimpleName()
                    + ", setDefaultCleverAdPriority(...): adDisplay must not be null");
        }
    }

    private List<AdNetwork> filterNetworks(List<AdNetwork> networks) {
        List<AdNetwork> mFilteredNetworks = null;
        List<AdNetwork> mExcludedNetworks = getExcludedNetworks();
        // Null or empty input returns null, not an empty list. Nulls are dropped only when an
        // exclusion list exists. Example: [ADM, FAN, MAD] excluding [FAN] gives [ADM, MAD].
        if (networks != null && !networks.isEmpty()) {
            mFilteredNetworks = new ArrayList<>();
            if (mExcludedNetworks == null || mExcludedNetworks.isEmpty()) {
                mFilteredNetworks.addAll(networks);
            } else {
                for (AdNetwork network : networks) {
                    if (null == network) {
                        continue;
                    }
                    try {
                        if (!mExcludedNetworks.contains(network)) {
                            mFilteredNetworks.add(network);
                        }
                    } catch (Exception e) {
                        // A failing lookup keeps the network rather than dropping it.
                        mFilteredNetworks.add(network);
                    }
                }
            }
        }
        return mFilteredNetworks;
    }

    @Override
    protected void applyRemoteConfig(ConfigSource source) {
        // The parent runs first, so the ads-time and ad-limit flags are set before the priorities
        // reload.
        super.applyRemoteConfig(source);

        String nativePriority = source.get("NATIVE_AD_PRIORITY");
        String interstitialPriority = source.get("INTERS_AD_PRIORITY");

        // Only the presence of the key is tested; AdPriorityManager reads the priority itself.
        if (!StringUtils.isBlank(nativePriority)) {
            AdPriorityManager.getInstance()
                    .loadNativeAdPriority(this);
        }

        if (!StringUtils.isBlank(interstitialPriority)) {
            AdPriorityManager.getInstance()
                    .loadIntersAdPriority(this, null);
        }
    }

    List<AdNetwork> getExcludedNetworks() {
        // Null means no network is excluded, so filterNetworks copies the lists unchanged.
        return null;
    }
}
