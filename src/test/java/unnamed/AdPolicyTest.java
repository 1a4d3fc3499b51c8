/*
 * Robolectric tests for the ad policy and for ad id loading. They cover which settings block ads,
 * how ids are read from stored preferences and then from a properties file served by the test
 * server, and which ids count as valid. The @Before method resets the two AdConfig flags, because
 * the tests change these static fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdsInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdPolicyTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        AdConfig.adLimit = false;
        AdConfig.adRelease = true;
    }

    @Test
    public void adsAllowedOnlyWhenReleasedUnlimitedFreeAndOnline() {
        // With release on, no limit, no premium flag and a network, ads are available.
        assertFalse(AdPolicy.isAdUnavailable(context));

        AdConfig.adLimit = true;
        assertTrue(AdPolicy.isAdBlocked(context));
        AdConfig.adLimit = false;

        AdConfig.adRelease = false;
        assertTrue(AdPolicy.isAdBlocked(context));
        AdConfig.adRelease = true;

        // A premium flag in the ads preferences blocks ads just as the limit and release flags do;
        // the preferences are cleared right after so that the next check sees none.
        context.getSharedPreferences("ap_ads_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("key_ad_premium", true).commit();
        assertTrue(AdPolicy.isAdBlocked(context));
        context.getSharedPreferences("ap_ads_preferences", Context.MODE_PRIVATE).edit().clear().commit();

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, ads are not blocked by policy but are still unavailable, so
        // the two checks give different answers.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AdPolicy.isAdBlocked(context));
        assertTrue(AdPolicy.isAdUnavailable(context));
    }

    @Test
    public void adIdLoaderFillsConfigFromPrefsThenFromConfigSource() throws Exception {
        // Stored values are trimmed when loaded: " stored-banner " becomes "stored-banner".
        PrefsHelper.writeRaw(context, "FB_BANNER_ID", " stored-banner ");
        PrefsHelper.writeRaw(context, "NATIVE_MODE", "unified");
        PrefsHelper.writeRaw(context, "AD_LIMIT", "true");
        AdIdLoader.loadAdIds(context);
        assertEquals("stored-banner", AdConfig.fbBannerId);
        assertTrue(AdConfig.adLimit);
        assertTrue(AdPolicy.isNativeMode(AdModes.NativeAdMode.UNIFIED));

        // The served properties file overrides the stored values, including the banner id, the
        // interstitial provider and a timeout of 10000.
        AdIdLoader.loadAdIdsFrom(new ConfigSource(StubServer.baseUrl() + "ads.properties"));
        assertEquals("fan-banner-1", AdConfig.fbBannerId);
        assertTrue(AdPolicy.isInterstitialMode(AdModes.AdProvider.FAN));
        assertEquals(10000, AdConfig.adTimeout);

        // A file the server does not have leaves the last loaded values in place.
        AdIdLoader.loadAdIdsFrom(new ConfigSource(StubServer.baseUrl() + "missing.properties"));
        assertEquals("fan-banner-1", AdConfig.fbBannerId);
    }

    @Test
    public void adIdIsValidWhenOneIsSetAndNoPlaceholder() {
        // One id that is set is enough even when another is empty; ids ending in "_unused", the
        // placeholder text and an empty call all fail.
        assertTrue(AdsInit.hasValidId("", "ca-app-pub-1/2"));
        assertFalse(AdsInit.hasValidId("FB_BANNER_ID_unused"));
        assertFalse(AdsInit.hasValidId("YOUR_AD_ID_HERE"));
        assertFalse(AdsInit.hasValidId());
    }
}
