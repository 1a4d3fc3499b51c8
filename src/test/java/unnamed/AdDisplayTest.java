/*
 * Robolectric tests for the two ad displays. They check that a banner request moves on to the next
 * ad network when one answers no fill, and that it ends in the ad unit's own fallback once the
 * networks it tries have failed. Each test sets ad ids in AdConfig and builds a holder around a
 * RecordingAdUnit. It then drives the answers by idling the main looper. tearDown clears the
 * no-fill switches so that later tests see fills again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdNetwork;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayTest {
    private Activity activity;
    private FrameLayout container;
    private AdHolder holder;
    private final TestStates.RecordingAdUnit adUnit = new TestStates.RecordingAdUnit();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        AdConfig.fbBannerId = "fan-banner-1";
        AdConfig.fbNativeBannerId = "fan-native-banner-1";
        AdConfig.admobSmartBannerId = "adm-banner-1";
        AdConfig.pubBannerId = "dfp-small-banner-1";
        AdPolicy.setFanEnabled(activity, true);
        holder = new AdHolder.AdHolderBuilder().setAdInfo(adUnit).build();
    }

    @After
    public void tearDown() {
        // The no-fill switches are static fields, so leaving them set would make loads in every
        // later test fail too.
        MobileAds.noFill = false;
        AudienceNetworkAds.noFill = false;
    }

    private void answer() {
        // Runs the messages queued on the main looper, which lets the answers to pending loads be
        // delivered before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void simpleDisplayFallsFromNetworkToNetworkThenToTheApp() {
        // With Audience Network answering no fill, the first show must land on the AdMob banner,
        // and the fallback must stay untouched.
        AudienceNetworkAds.noFill = true;
        SimpleAdDisplay display = new SimpleAdDisplay(activity);
        display.showAds(container, holder);
        answer();
        assertTrue(adUnit.rendered instanceof com.google.android.gms.ads.AdView);
        assertNull(adUnit.fallback);

        // Clears the recorded ad so the assertNull below sees only the second round's result.
        adUnit.rendered = null;
        MobileAds.noFill = true;
        display.showAds(container, holder);
        answer();
        assertNull(adUnit.rendered);
        // The fallback text is also passed as the assertion message, so a failure prints what was
        // actually received.
        assertTrue(adUnit.fallback, adUnit.fallback.startsWith("DFP (Banner)"));
    }

    @Test
    public void cleverContainerWalksTheNativePriorityThenFallsBackToTheApp() {
        // Stores the native priority list as a raw string: the lower-case "dfp" still reads as
        // AdNetwork.DFP at index 0, and the count of 2 shows both entries are kept.
        PrefsHelper.writeRaw(activity, "NATIVE_AD_PRIORITY", "dfp,FAN");
        CleverAdContainer display = new CleverAdContainer(activity);
        assertEquals(AdNetwork.DFP, display.getAdAt(0, false));
        assertEquals(2, display.getPriority(false));

        // MobileAds.noFill also makes the DFP load fail, so the show moves past the first entry
        // and renders the Audience Network banner.
        MobileAds.noFill = true;
        display.showAds(container, holder);
        answer();
        assertTrue(adUnit.rendered instanceof com.facebook.ads.AdView);
        assertEquals(0, holder.getIndex());

        adUnit.rendered = null;
        AudienceNetworkAds.noFill = true;
        display.showAds(container, holder);
        answer();
        assertNull(adUnit.rendered);
        // Once Audience Network fails too, the fallback message names FAN, the last entry in the
        // priority list.
        assertTrue(adUnit.fallback, adUnit.fallback.startsWith("FAN (Banner)"));
    }
}
