/*
 * Robolectric tests for each loader (Audience Network, AdMob and DFP), checking that it renders
 * its banner or native ad into a container. They also check that no fill or an unused id ends in
 * the ad unit's fallback. setUp attaches the container to the activity and fills AdConfig with
 * plain ids, and the native texts asserted below are built from those ids. Loads answer only when
 * the main looper is idled, so each load is followed by answer() before anything is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdUnit;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
    private Activity activity;
    private FrameLayout container;

    private final TestStates.RecordingAdUnit adUnit = new TestStates.RecordingAdUnit();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdConfig.fbBannerId = "fan-banner-1";
        AdConfig.fbNativeAdId = "fan-native-1";
        AdConfig.fbNativeBannerId = "fan-native-banner-1";
        AdConfig.admobSmartBannerId = "adm-banner-1";
        AdConfig.admNativeUnitId = "adm-native-1";
        AdConfig.pubSmartBannerId = "dfp-banner-1";
        AdConfig.dfpNativeUnitId = "dfp-native-1";
    }

    @After
    public void tearDown() {
        MobileAds.noFill = false;
        AudienceNetworkAds.noFill = false;
    }

    private String text(int id) {
        // Reads a text view inside the container by id; a view that is missing fails with a
        // NullPointerException rather than an assertion error.
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    private void answer() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audienceNetworkBannerAndNativeRender() {
        // The banner must be both the container's first child and the object reported to the ad
        // unit.
        FanAdLoader.loadBanner(activity, container, adUnit);
        answer();
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(adUnit.rendered instanceof com.facebook.ads.AdView);

        FanAdLoader.loadCustomNativeAd(activity, container, null, adUnit);
        answer();
        // The title is built from the native placement id, matching getAdvertiserName, which gives
        // "Audience Network " followed by the id.
        assertEquals("Audience Network fan-native-1", text(R.id.native_ad_title));
        assertTrue(adUnit.rendered instanceof com.facebook.ads.NativeAd);
        // destroyAds on the container must reach the native ad object itself, whose destroy marks
        // it invalidated.
        FanAdLoader.destroyAds(container);
        assertTrue(((com.facebook.ads.NativeAd) adUnit.rendered).isAdInvalidated());
        assertNull(adUnit.fallback);
    }

    @Test
    public void admobBannerAndUnifiedNativeRender() {
        BannerAdHelper.loadDefaultBannerAd(activity, container, adUnit);
        answer();
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        NativeAdHelper.loadNativeLarge(activity, container, null, adUnit);
        answer();
        // AdMob native texts are built from the unit id, and the call to action reads "Open".
        assertEquals("AdMob native adm-native-1", text(R.id.native_ad_headline));
        assertEquals("Open", text(R.id.native_ad_call_to_action));

        NativeAdViews.showMediumNativeAd(activity, container, null, adUnit);
        answer();
        // The medium layout shows the content-ad body for the same AdMob unit id.
        assertEquals("A content ad from unit adm-native-1", text(R.id.native_ad_body));
        assertNull(adUnit.fallback);
    }

    @Test
    public void dfpBannerAndNativeRender() {
        DfpAds.loadSmartBanner(activity, container, adUnit);
        answer();
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.doubleclick.PublisherAdView);

        DfpUnifiedLoader.loadSmallUnifiedAd(activity, container, null, adUnit);
        answer();
        assertEquals("AdMob native dfp-native-1", text(R.id.native_ad_headline));
        // The small unified layout is given an empty body text, not a missing view.
        assertEquals("", text(R.id.native_ad_body));

        DfpContentLoader.loadLargeNativeAd(activity, container, null, adUnit);
        answer();
        assertEquals("A content ad from unit dfp-native-1", text(R.id.native_ad_body));
        assertNull(adUnit.fallback);
    }

    @Test
    public void noFillAndMissingIdsFallBackToTheAdUnit() {
        MobileAds.noFill = true;
        // With MobileAds.noFill set, the DFP banner reaches the fallback instead of rendering, and
        // its message begins with the network and format label.
        DfpAds.loadBanner(activity, container, adUnit);
        answer();
        assertTrue(adUnit.fallback.startsWith("DFP (Banner)"));

        AudienceNetworkAds.noFill = true;
        FanAdLoader.loadNativeBanner100(activity, container, null, adUnit);
        answer();
        // The native banner's fallback message must contain "No fill", so the Audience Network
        // error text reaches the ad unit.
        assertTrue(adUnit.fallback, adUnit.fallback.contains("No fill"));

        // An id ending in "_unused" is rejected before any request: the fallback is set at once
        // without idling the looper, and nothing is added to the container.
        AdConfig.admobSmartBannerId = "ADMOB_SMARTBANNER_ID_unused";
        // Clears the message left by the earlier failures so that the assertEquals sees only this
        // one.
        adUnit.fallback = null;
        BannerAdHelper.loadLargeBannerAd(activity, container, null, adUnit);
        assertEquals("ADM (Banner): UnitId is not used", adUnit.fallback);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aRequestWithNoAnswerTimesOut() {
        // Uses the app's banner wrapper directly with its own listener, so the error code and
        // message can be read as they arrive.
        FacebookBannerAd bannerAd = new FacebookBannerAd(activity, "fan-banner-1", AdSize.BANNER_HEIGHT_50);
        final String[] error = new String[1];
        bannerAd.setAdListener(new com.facebook.ads.AdListener() {
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                error[0] = adError.getErrorCode() + " " + adError.getErrorMessage();
            }

            public void onAdLoaded(com.facebook.ads.Ad ad) {
                error[0] = "loaded";
            }

            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        bannerAd.loadAd();
        // Destroying the inner view drops its pending answer, so the load never hears back and
        // only the wrapper's timeout can end it; 21 seconds of looper time must be enough for
        // that.
        bannerAd.getAdView().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("9001 Ad request timed out.", error[0]);
    }
}
