/*
 * Robolectric tests for interstitials. A recording screen preloads one, shows it behind a loading
 * dialog when asked, and skips the next show within an interval. A container whose first network
 * fails still gets an ad from the next network. setUp resets process-wide loader state and sets
 * the priority to Audience Network first, then AdMob. The callback appends its events in order to
 * a shared buffer, which the tests compare as text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdConfig;
import com.branobex.karaoke.singkaraoke.activity.RecordActivity;
import com.facebook.ads.AudienceNetworkAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private Activity activity;
    private final StringBuilder events = new StringBuilder();

    private final AdCallback callback = new AdCallback() {
        @Override
        public void onFinished() {
            events.append("finished ");
        }

        @Override
        public void onShown() {
            events.append("shown ");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Without this, a loader, callbacks or database left in a static field by an earlier test
        // would carry over and change what these tests see.
        TestStates.newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.adRelease = true;
        AdConfig.fanInterstitialPlacementId = "fan-interstitial-1";
        AdConfig.admobInterstitialId = "adm-interstitial-1";
        PrefsHelper.writeRaw(activity, "INTERS_AD_PRIORITY", "FAN,ADM");
    }

    @After
    public void tearDown() {
        AudienceNetworkAds.noFill = false;
    }

    private CleverAdContainer preload() {
        CleverAdContainer display = new CleverAdContainer(activity);
        // Asks the container for an interstitial with no listener of its own, then idles so that
        // the load answers before the container is used.
        display.setAdListener(true, null);
        shadowOf(Looper.getMainLooper()).idle();
        return display;
    }

    @Test
    public void anAdScreenPreloadsItsInterstitialShowsItWhenLeftAndTheIntervalSkipsTheNext() {
        RecordActivity screen = Robolectric.buildActivity(RecordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isInterstitialReady());

        screen.showAd(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing first puts up the loading dialog with no events yet; only after two seconds of
        // looper time is the ad shown and then finished.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment"));
        assertEquals("", events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("shown finished ", events.toString());

        events.setLength(0);
        // A second show right after the first, with an interval of 15000, finishes at once without
        // showing.
        screen.showAd(callback, 15000);
        assertEquals("finished ", events.toString());

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailingNetworkHandsTheLoadToTheNext() {
        // With Audience Network failing, the load passes to AdMob, so showing with no delay
        // reports "shown" at once and "finished" has not come yet.
        AudienceNetworkAds.noFill = true;
        CleverAdContainer display = preload();
        shadowOf(Looper.getMainLooper()).idle();

        display.showAfterDelay(callback, 0);
        assertEquals("shown ", events.toString());
    }
}
