package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdConfig;
import com.facebook.ads.AudienceNetworkAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        display.setAdListener(true, null);
        shadowOf(Looper.getMainLooper()).idle();
        return display;
    }

    @Test
    public void preloadedInterstitialShowsOnLeavingThenFinishesAndTheIntervalSkipsTheNext() {
        CleverAdContainer display = preload();
        assertTrue(display.isLoaded());

        display.setAdPriority(callback, 0);
        assertEquals("shown ", events.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shown finished ", events.toString());

        events.setLength(0);
        display.setAdPriority(callback, 15000);
        assertEquals("finished ", events.toString());
    }

    @Test
    public void aFailingNetworkHandsTheLoadToTheNext() {
        AudienceNetworkAds.noFill = true;
        CleverAdContainer display = preload();
        shadowOf(Looper.getMainLooper()).idle();

        display.setAdPriority(callback, 0);
        assertEquals("shown ", events.toString());
    }
}
