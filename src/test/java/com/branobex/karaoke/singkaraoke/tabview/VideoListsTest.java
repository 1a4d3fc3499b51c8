/*
 * Robolectric tests of the favourites tab and the page cache in FavoriteDatabase. The first test
 * stars the first Pop row and expects the favourites tab to list it. It then unstars the same view
 * and expects the tab to show its empty text again. The second test calls saveCache, getCache and
 * removeCache directly, to check that a page is stored under its request key in its saved order
 * and is gone after removal.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.TestStates.find;
import static unnamed.TestStates.list;
import static unnamed.TestStates.rowTitle;

import android.view.View;
import android.widget.TextView;

import com.branobex.karaoke.singkaraoke.R;
import com.branobex.karaoke.singkaraoke.activity.DrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.StubServer;
import unnamed.FavoriteDatabase;
import unnamed.TestStates;
import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {
    @Before
    public void setUp() throws Exception {
        TestStates.newProcess();
        StubServer.baseUrl();
    }

    @Test
    public void aStarredRowShowsInTheFavouritesTabUntilUnstarred() throws Exception {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        DroidTabView pop = find(root, DroidTabView.class).get(0);
        DroidFavTabView favourites = find(root, DroidFavTabView.class).get(0);
        // Both tabs load asynchronously: this waits for the Pop list and for the favourites tab to
        // show any text, which at first is its empty message.
        TestStates.waitFor(() -> list(pop) != null && !find(favourites, TextView.class).isEmpty());
        assertTrue(find(favourites, TextView.class).get(0).getText().toString().contains("Nothing here yet"));

        String title = rowTitle(list(pop), 0);
        // The same star view is clicked again further down to unstar the row.
        View star = list(pop).getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_favorite);
        star.performClick();
        // The favourites tab updates asynchronously, so this waits until its list exists.
        TestStates.waitFor(() -> list(favourites) != null);
        assertEquals(title, rowTitle(list(favourites), 0));

        star.performClick();
        // Unstarring the only favourite removes the list (list returns null) and brings the empty
        // text back.
        TestStates.waitFor(() -> list(favourites) == null && !find(favourites, TextView.class).isEmpty());
        assertEquals("Nothing here yet", find(favourites, TextView.class).get(0).getText().toString());
    }

    @Test
    public void theCacheSavedForARequestIsReadBackAndRemoved() {
        FavoriteDatabase database = FavoriteDatabase.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<VideoItem> page = new ArrayList<>();
        // Stored as b then a, so reading b first shows the saved order is kept and not sorted by
        // id.
        for (String id : new String[]{"b", "a"}) {
            VideoItem item = new VideoItem();
            item.id = id;
            item.title = "Song " + id;
            page.add(item);
        }
        database.saveCache(page, "request-1");
        assertEquals("b", database.getCache("request-1").get(0).id);
        assertEquals("Song a", database.getCache("request-1").get(1).title);
        // An unknown request key gives an empty list, not null.
        assertTrue(database.getCache("request-2").isEmpty());
        database.removeCache("request-1");
        assertTrue(database.getCache("request-1").isEmpty());
    }
}
