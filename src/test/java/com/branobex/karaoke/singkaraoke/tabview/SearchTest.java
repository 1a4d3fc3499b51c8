/*
 * Robolectric tests of the searched video lists: paging on at the end of a list, refresh, the
 * request cache, the BLACK_LIST preference, fallback to the extractor when the search APIs are
 * down, playlist tabs, and the cached page shown while the server is stopped. setUp builds one
 * DrawerActivity. show replaces its content with a single tab view and waits until that tab's list
 * has items, so each tab is tested by itself. StubServer's static flags change how the server
 * answers, and tearDown resets them so they cannot leak into later tests. scrollToEnd flings the
 * list far past its end, lets two seconds of main-looper time pass, then waits for an expected
 * item count.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import static unnamed.TestStates.find;
import static unnamed.TestStates.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branobex.karaoke.singkaraoke.activity.DrawerActivity;
import com.branobex.karaoke.singkaraoke.activity.DroidSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubs.StubServer;
import unnamed.PrefsHelper;
import unnamed.TestStates;
import unnamed.VideoItem;
import unnamed.VideoListAdapter;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private DrawerActivity activity;

    @Before
    public void setUp() throws Exception {
        TestStates.newProcess();
        StubServer.baseUrl();
        activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These flags are static and outlive the test, so they are reset even after a failure.
        StubServer.searchApisDown = false;
        StubServer.laterPagesSlow = false;
    }

    private <T extends AbstractTabView<?>> T show(T tab) throws InterruptedException {
        // Replaces the whole content with the tab, which attaches it and starts its first load.
        activity.setContentView(tab);
        TestStates.waitFor(() -> list(tab) != null && list(tab).getAdapter().getItemCount() > 0);
        return tab;
    }

    private static List<String> titles(View tab) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(tab);
        // Before the tab has a list, the result is an empty list rather than an error.
        if (list != null) {
            for (TextView text : find(list, TextView.class)) {
                // Only the title views are kept; other texts in the rows are skipped.
                if (text.getId() == com.branobex.karaoke.singkaraoke.R.id.txt_title) titles.add(text.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void aTabListsItsHitsPagesOnAtTheEndAndRefreshStartsOver() throws Exception {
        DroidTabView tab = show(new DroidTabView(activity, "karaoke"));
        RecyclerView list = list(tab);
        // The first page has 8 hits.
        assertEquals(8, list.getAdapter().getItemCount());

        // Reaching the end loads the next page, which brings the count to 14.
        assertEquals(14, scrollToEnd(tab, 14));

        tab.onRefresh();
        // Refresh starts over from the first page, so the count drops back to 8.
        TestStates.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefreshShownWhileTheNextPageLoadsDropsThatPage() throws Exception {
        DroidTabView tab = show(new DroidTabView(activity, "karaoke"));
        List<String> firstPage = itemTitles(tab);
        // Set after the first page has loaded, so only the pages that follow are slow.
        StubServer.laterPagesSlow = true;
        assertEquals(9, scrollToEnd(tab, 9));

        tab.onRefresh();
        // Waits for the refresh to end, then sleeps in real time so the slow page has time to
        // arrive. idle runs whatever it posted, and that page must be dropped, leaving exactly the
        // first page's titles.
        TestStates.waitFor(() -> !tab.refreshing);
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstPage, itemTitles(tab));
    }

    private static List<String> itemTitles(AbstractTabView<?> tab) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's items rather than views, so rows scrolled off screen are counted
        // too.
        for (VideoItem item : ((VideoListAdapter) list(tab).getAdapter()).getItems()) titles.add(item.title);
        return titles;
    }

    private static int scrollToEnd(AbstractTabView<?> tab, int expected) throws InterruptedException {
        RecyclerView list = list(tab);
        // 10000 pixels is well beyond the list's end, so the last row comes into view and triggers
        // the next page.
        list.smoothScrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestStates.waitFor(() -> list.getAdapter().getItemCount() == expected);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aFirstPageFromTheRequestCachePagesOn() throws Exception {
        show(new DroidTabView(activity, "karaoke"));
        // The second tab for the same query takes its first page from the request cache, and it
        // must still page on to 14.
        DroidTabView cached = show(new DroidTabView(activity, "karaoke"));
        assertEquals(14, scrollToEnd(cached, 14));
    }

    @Test
    public void aPageWhoseLastHitIsBlackListedPagesOn() throws Exception {
        // With these two entries blacklisted, the first page shows 7 hits instead of 8, and paging
        // still continues to 13.
        PrefsHelper.writeRaw(activity, "BLACK_LIST", "none,don't stop");
        DroidTabView tab = show(new DroidTabView(activity, "karaoke"));
        assertEquals(7, list(tab).getAdapter().getItemCount());
        assertEquals(13, scrollToEnd(tab, 13));
    }

    @Test
    public void theSearchScreenSearchesKaraokeAndTheKeyword() throws Exception {
        DroidSearchActivity search = Robolectric.buildActivity(DroidSearchActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, "love")).setup().get();
        DroidSearchView view = find(search.getWindow().getDecorView(), DroidSearchView.class).get(0);
        TestStates.waitFor(() -> list(view) != null);
        // Only one hit matches the keyword love, and the action bar shows the keyword as its
        // title.
        assertEquals(List.of("Endless Love Karaoke Duet Ballad"), titles(view));
        assertEquals("love", search.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void blackListedTitlesAreRemoved() throws Exception {
        PrefsHelper.writeRaw(activity, "BLACK_LIST", "rock,queen");
        DroidTabView tab = show(new DroidTabView(activity, "karaoke"));
        for (String title : titles(tab)) {
            // Compared in lower case, so blacklisted words are removed whatever their case.
            assertFalse(title, title.toLowerCase().contains("rock") || title.toLowerCase().contains("queen"));
        }
    }

    @Test
    public void theExtractorAnswersWhenTheSearchApisDoNot() throws Exception {
        StubServer.searchApisDown = true;
        DroidTabView tab = show(new DroidTabView(activity, "karaoke rock"));
        // With the search APIs down, the tab is still filled, with 3 titles from the extractor.
        assertEquals(3, titles(tab).size());
    }

    @Test
    public void anExtractorFirstPageFromTheCachePagesOn() throws Exception {
        StubServer.searchApisDown = true;
        show(new DroidTabView(activity, "karaoke"));
        DroidTabView cached = show(new DroidTabView(activity, "karaoke"));
        assertEquals(14, scrollToEnd(cached, 14));
        // The HashSet keeps 14 entries, so the cached first page and the pages loaded after it
        // have no title in common.
        assertEquals(14, new HashSet<>(itemTitles(cached)).size());
    }

    @Test
    public void thePlaylistTabListsItsSongs() throws Exception {
        DroidPlayListView tab = show(new DroidPlayListView(activity, "PL-duets"));
        assertEquals(3, titles(tab).size());
        assertEquals("Shallow (Karaoke Duet Version)", titles(tab).get(0));
    }

    @Test
    public void theCachedPageIsShownWhenTheServerIsDown() throws Exception {
        List<String> online = titles(show(new DroidTabView(activity, "karaoke pop")));
        List<String> playlist = titles(show(new DroidPlayListView(activity, "PL-duets")));
        // Stopped only after both lists have loaded once, so their pages can come only from what
        // was saved then.
        StubServer.stop();
        assertEquals(online, titles(show(new DroidTabView(activity, "karaoke pop"))));
        // The playlist page must still be shown after the pref_cache_ids preferences are cleared.
        activity.getSharedPreferences("pref_cache_ids", 0).edit().clear().commit();
        assertEquals(playlist, titles(show(new DroidPlayListView(activity, "PL-duets"))));
    }
}
