/*
 * Robolectric tests for the house native ads, whose entries come from the test server. The first
 * entry is shown with its title and icon. An icon whose download broke off is fetched again on the
 * next load. Apps already installed on the device are skipped, and there is no fill once none are
 * left. Loads finish through background work, so load() polls with TestStates.waitFor until the ad
 * unit records a result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    private Activity activity;
    private FrameLayout container;

    private final TestStates.RecordingAdUnit adUnit = new TestStates.RecordingAdUnit();

    @Before
    public void setUp() throws Exception {
        StubServer.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
    }

    /**
     * Registers a launcher activity for the package with the shadow package manager, so the
     * package looks like an installed, launchable app.
     */
    private void install(String appPackage) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName(appPackage, appPackage + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    private void load() throws InterruptedException {
        // Clears both results first: waitFor stops as soon as either is set, and a leftover value
        // would end the wait at once.
        adUnit.rendered = null;
        adUnit.fallback = null;
        MadNativeAds.loadNativeAd(activity, container, null, adUnit);
        // waitFor gives up after its rounds without failing, so a load that never answers shows up
        // as a failed assertion afterwards.
        TestStates.waitFor(() -> adUnit.rendered != null || adUnit.fallback != null);
    }

    private String title() {
        return ((TextView) container.findViewById(R.id.mad_ad_title)).getText().toString();
    }

    @Test
    public void firstPlaylistEntryIsRenderedWithItsTitleAndIcon() throws Exception {
        load();
        assertNull(adUnit.fallback);
        assertEquals("Duet Karaoke", title());
        assertNotNull(((BitmapDrawable) ((ImageView) container.findViewById(R.id.mad_ad_icon)).getDrawable()).getBitmap());
    }

    @Test
    public void anIconCutOffByTheNetworkIsFetchedAgainNextTime() throws Exception {
        // filesBreakOff is static, so the finally block turns it back off even if the load throws,
        // keeping later loads and tests unaffected.
        StubServer.filesBreakOff = true;
        try {
            load();
        } finally {
            StubServer.filesBreakOff = false;
        }
        // The second load runs with whole files and must show a bitmap icon, so the cut-off icon
        // from the first load is not reused.
        load();
        assertEquals("Duet Karaoke", title());
        assertNotNull(((BitmapDrawable) ((ImageView) container.findViewById(R.id.mad_ad_icon)).getDrawable()).getBitmap());
    }

    @Test
    public void installedAppsAreSkippedAndNoneLeftIsNoFill() throws Exception {
        // With the first entry's app installed, the next entry, "Lyrics Finder", is shown instead.
        install("com.example.karaoke.duet");
        load();
        assertEquals("Lyrics Finder", title());

        install("com.example.lyrics");
        load();
        assertNull(adUnit.rendered);
        // Once both apps are installed, nothing is rendered and the fallback gets exactly "No
        // fill.".
        assertEquals("No fill.", adUnit.fallback);
    }
}
