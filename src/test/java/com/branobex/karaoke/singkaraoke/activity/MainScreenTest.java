/*
 * Robolectric tests of the main drawer screen: the order of the tab strip and the tab selected at
 * start, closing the drawer with back before any exit, opening a screen from a drawer item, and
 * tabs synced on one start that appear on the next. Before each test, setUp calls
 * TestStates.newProcess and StubServer.baseUrl. Each test then builds DrawerActivity through its
 * full lifecycle with setup(). The tabs helper looks the TabLayout up again on every call, so it
 * always reads the activity it is given.
 */
package com.branobex.karaoke.singkaraoke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.branobex.karaoke.singkaraoke.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.StubServer;
import unnamed.TestStates;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        TestStates.newProcess();
        // Called for its side effect; the returned URL is not used here.
        StubServer.baseUrl();
    }

    private static TabLayout tabs(DrawerActivity activity) {
        return (TabLayout) activity.findViewById(R.id.tabLayout);
    }

    @Test
    public void opensOnTheSecondTabWithTheFavouritesFirst() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        assertEquals("Favourites", tabs(activity).getTabAt(0).getText().toString());
        assertEquals("Pop", tabs(activity).getTabAt(1).getText().toString());
        // Index 1 is Pop, so the screen opens on the second tab and not on Favourites at index 0.
        assertEquals(1, tabs(activity).getSelectedTabPosition());
    }

    @Test
    public void drawerItemOpensItsScreenAndBackClosesAnOpenDrawerFirst() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so isDrawerOpen is already true on the
        // next line.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(activity.isDrawerOpen());
        // With the drawer open, back must only close it; the two checks after the slide show the
        // drawer shut and the activity not finishing.
        activity.onBackPressed();
        // Robolectric draws no frames: the slide is finished by hand once its time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isDrawerOpen());
        assertFalse(activity.isFinishing());

        // Fires the record drawer item directly. Robolectric records the started activity instead
        // of launching it, so its class name is read from the recorded intent.
        activity.getNavigationView().getMenu().performIdentifierAction(R.id.drawer_record, 0);
        assertEquals(RecordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncedTabsShowAtTheNextStart() throws Exception {
        Robolectric.buildActivity(DrawerActivity.class).setup();
        // The first start begins a tab sync. waitFor polls until the first entry that TabStore
        // loads from data/tab_en.txt has type 3, which is when this test counts the sync as
        // stored.
        TestStates.waitFor(() -> unnamed.TabStore.loadTabsFromAsset(org.robolectric.RuntimeEnvironment.getApplication(),
                "data/tab_en.txt").get(0).type == 3);
        DrawerActivity next = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Only a DrawerActivity built after the sync shows the result: four tabs, with the synced
        // one at index 3.
        assertEquals(4, tabs(next).getTabCount());
        assertEquals("V-Pop hits", tabs(next).getTabAt(3).getText().toString());
    }
}
