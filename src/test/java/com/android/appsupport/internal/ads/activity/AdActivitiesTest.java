/*
 * Robolectric tests of the ad activities against a stub server. They cover the first-run stamp,
 * the config reply, the wait for ads time, container preloading, and batch native loads that fall
 * back between networks. Each test starts from a fresh process state and the stub base URL, with
 * release mode on and ads time not yet reached. Asynchronous work is awaited with
 * TestStates.waitFor before asserting.
 */
package com.android.appsupport.internal.ads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdPriorityManager;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubs.StubServer;
import unnamed.ActivityAdDisplay;
import unnamed.CleverAdContainer;
import unnamed.PrefsHelper;
import unnamed.PrefsStore;
import unnamed.TestStates;

@RunWith(RobolectricTestRunner.class)
public class AdActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestStates.newProcess();
        StubServer.baseUrl();
        // Release mode on and ads time unset give every test the same starting gate that
        // releaseModeWaitsForAdsTime checks.
        AdConfig.adRelease = true;
        AdConfig.adsTimeReached = false;
    }

    @After
    public void tearDown() {
        // noFill is static, so leaving it on would make loads in later tests fail.
        AudienceNetworkAds.noFill = false;
    }

    @Test
    public void applicationStartStampsTheFirstRunAndLoadsTheAdIds() {
        // Robolectric creates the application before the test body runs, so its first-run
        // timestamp and ad ids are already in place here.
        assertTrue(PrefsStore.readTimestamp(RuntimeEnvironment.getApplication()) > 0);
        assertEquals("adm-app-1", AdConfig.admobPublisherId);
    }

    @Test
    public void configReplyShowsTheUpdateDialogStoresThePromoAndPriorities() throws Exception {
        // The installed version code is lowered to 0 before the config is fetched, and the test
        // then expects the new-version dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        CleverAdActivity activity = Robolectric.buildActivity(CleverAdActivity.class).setup().get();
        activity.fetchPromoConfig();
        // The assertions below run only once the waited-for condition holds, after
        // fetchPromoConfig has been called.
        TestStates.waitFor(() -> AudienceNetworkAds.isInitialized(activity));

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("A new version of Sing Karaoke is out.", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        assertTrue(activity.isPromoNeeded());
        assertEquals("fan-banner-1", AdConfig.fbBannerId);
        // The stored priority string's first entry is the network that getAdNetwork(0) returns.
        assertEquals("FAN,ADM,DFP,MAD", PrefsHelper.readRaw(activity, "NATIVE_AD_PRIORITY", null));
        assertEquals(AdNetwork.FAN, AdPriorityManager.getInstance().getAdNetwork(0));
        // The promo title is expected to stay unset even though isPromoNeeded is true.
        assertEquals(null, PrefsHelper.readRaw(activity, "promo_title", null));
    }

    @Test
    public void releaseModeWaitsForAdsTime() throws Exception {
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        assertFalse(AdConfig.adsTimeReached);
        // No default native ad is stored before the config is fetched.
        assertEquals(null, PrefsHelper.readRaw(splash, "KEY_DEFAULT_NATIVE_AD", null));

        splash.fetchPromoConfig();
        // adsTimeReached is set asynchronously after fetchPromoConfig, so the test waits instead
        // of asserting at once.
        TestStates.waitFor(() -> AdConfig.adsTimeReached);
        assertTrue(AdConfig.adsTimeReached);
    }

    @Test
    public void cleverAndSplashScreensPreloadTheirContainers() {
        AdConfig.fanInterstitialPlacementId = "fan-interstitial-1";
        // With only FAN in the interstitial priority and a placement id set, the clever screen is
        // expected to preload an interstitial.
        PrefsHelper.writeRaw(RuntimeEnvironment.getApplication(), "INTERS_AD_PRIORITY", "FAN");
        CleverAdActivity clever = Robolectric.buildActivity(CleverAdActivity.class).setup().get();
        // Runs the main looper's posted tasks so the preload completes before isInterstitialReady
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clever.adController instanceof CleverAdContainer);
        assertTrue(clever.isInterstitialReady());

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // The splash screen gets a different container type from the clever screen.
        assertTrue(splash.adController instanceof ActivityAdDisplay);
    }

    @Test
    public void batchNativeLoadFallsToTheNextNetworkReportsOnceAndHandsOutItsAds() throws Exception {
        AdConfig.fbNativeAdId = "fan-native-1";
        AdConfig.admNativeUnitId = "adm-native-1";
        AdConfig.nativeMode = "unified";
        PrefsHelper.writeRaw(RuntimeEnvironment.getApplication(), "NATIVE_AD_PRIORITY", "FAN,ADM");
        // FAN is set not to fill, so the batch has to fall through to ADM, whose unified native
        // ads are then handed out.
        AudienceNetworkAds.noFill = true;
        CleverAdActivity activity = Robolectric.buildActivity(CleverAdActivity.class).setup().get();
        // Nothing is handed out before a batch has loaded.
        assertNull(activity.nextNativeAd());
        assertEquals(List.of("loaded"), batchLoad(activity));

        Object first = activity.nextNativeAd();
        assertTrue(first instanceof UnifiedNativeAd);
        // A batch of 3 gives three distinct ads, and the fourth call wraps around to the first.
        assertEquals(3, new HashSet<>(List.of(first, activity.nextNativeAd(), activity.nextNativeAd())).size());
        assertSame(first, activity.nextNativeAd());
        // A second batch load on the same activity still answers loaded.
        assertEquals(List.of("loaded"), batchLoad(activity));
    }

    private static List<String> batchLoad(NativeAdRecyclerActivity activity) throws Exception {
        final List<String> results = new ArrayList<>();
        // Records each callback message; the helper returns as soon as the first one arrives.
        activity.loadAd(new CleverAdContainer(activity), 3, AdNetwork.NONE, new NativeAdRecyclerActivity.Callback() {
            @Override
            public void onLoaded() {
                results.add("loaded");
            }

            @Override
            public void onFailed(String message) {
                results.add(message);
            }
        });
        TestStates.waitFor(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void aBatchLoadAfterEveryNetworkFailedTriesThemAgainAndALoadedBatchAnswersAgain() throws Exception {
        AdConfig.fbNativeAdId = "fan-native-1";
        PrefsHelper.writeRaw(RuntimeEnvironment.getApplication(), "NATIVE_AD_PRIORITY", "FAN");
        AudienceNetworkAds.noFill = true;
        CleverAdActivity activity = Robolectric.buildActivity(CleverAdActivity.class).setup().get();
        // With the only network not filling, the failure message begins with FAN and its
        // NativeAdsManager path.
        assertTrue(batchLoad(activity).get(0).startsWith("FAN (NativeAdsManager)"));

        // Clearing noFill lets the same activity retry the network and load. A further load after
        // that success answers loaded again.
        AudienceNetworkAds.noFill = false;
        assertEquals(List.of("loaded"), batchLoad(activity));
        assertEquals(List.of("loaded"), batchLoad(activity));
    }
}
