/*
 * Main tabbed screen. It builds a ViewPager of tab fragments from a bundled asset chosen by the
 * is_playlist resource flag, attaches the pager to the shared TabLayout inside the container the
 * base class provides, then loads ads and initialises the YouTube extractor. The playlistMode flag
 * is read once in onCreate and is shared by the pager adapter and by syncPlaylists, so it must be
 * set before the adapter is constructed. syncPlaylists stores the first usable tab list it can
 * fetch from the known sources.
 */
package com.branobex.karaoke.singkaraoke.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.branobex.karaoke.singkaraoke.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.StringUtils;
import unnamed.TabItem;
import unnamed.TabParser;
import unnamed.TabSources;
import unnamed.TabStore;
import unnamed.ContextHelper;
import unnamed.YoutubeExtractor;

@SuppressWarnings("UnusedDeclaration")
public class DrawerActivity extends SuperActivity {

    /**
     * Read from resources in onCreate. It decides which asset feeds the tabs and which content
     * variant the sync asks each source for.
     */
    private boolean playlistMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the adapter is created, because its constructor reads this flag.
        playlistMode = getResources().getBoolean(R.bool.is_playlist);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager) getLayoutInflater().inflate(R.layout.layout_viewpager, contentContainer, false);
        // Keeps up to four pages on each side of the current one alive, so their fragments are not
        // rebuilt while swiping.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);
        // Position 0 is always the favourite tab, so the pager opens on the first content tab
        // after it.
        pager.setCurrentItem(1);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager);
        contentContainer.addView(pager);

        //Add Ads to the layout
        loadAd((ViewGroup) findViewById(R.id.layout_ads));

        completeSetup();

        // Runs after the layout is in place. The host is assembled from ApiConstants pieces and
        // passed with the package name and a fixed integer argument.
        YoutubeExtractor.getInstance().init(this,
                ApiConstants.HOST_PREFIX + "ytbdex." + ApiConstants.HOST_SUFFIX,
                "com.branobex.karaoke.singkaraoke",
                8);

    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            onExitRequested();
        }
    }

    @Override
    protected void syncPlaylists() {
        // The base sync runs first. All the work below is wrapped, so any failure is swallowed and
        // the stored tabs are left as they were.
        super.syncPlaylists();

        try {
            Context context = getApplicationContext();
            // Without a network nothing is synced and the stored tabs stay as they
            // were.
            if (!ContextHelper.isNetworkAvailable(context)) return;

            for (String sourceName : TabSources.getSourceNames(context)) {
                ArrayList<TabItem> tabItems;
                // Remote sources deliver a JSON array handled by loadTabsFromJson. Every other
                // source goes through TabParser.parseTabs.
                if (TabSources.isRemoteSource(sourceName)) {
                    String sourceJson = TabSources.getSourceContent(playlistMode, sourceName);
                    tabItems = loadTabsFromJson(sourceJson);
                } else {
                    String sourceData = TabSources.getSourceContent(playlistMode, sourceName);
                    tabItems = TabParser.parseTabs(sourceData);
                }
                // Sources are tried in order, and the first one that yields a non-empty list
                // serialising to a non-blank string is saved. The break stops later sources from
                // overwriting it. If no source qualifies, nothing is saved.
                if (tabItems != null && !tabItems.isEmpty()) {
                    String scheme = TabStore.serializeTabs(tabItems);
                    if (!StringUtils.isBlank(scheme)) {
                        TabStore.saveTabs(context, scheme);
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * Turns a JSON array into tab items of type 3, reading id and title with optString so a
     * missing key gives an empty string instead of an exception. It returns null when parsing
     * throws or the array is absent or empty, so callers must check for null as well as emptiness.
     * Entries that are not objects are skipped; for example [{"id":"a","title":"A"}, 5] yields a
     * single item with id a.
     */
    private ArrayList<TabItem> loadTabsFromJson(String jsonSource) {
        try {
            JSONArray tabArray = TabParser.parseJsonArray(jsonSource);
            int tabsCount = tabArray != null ? tabArray.length() : 0;
            if (tabsCount > 0) {
                ArrayList<TabItem> tabItems = new ArrayList<>();
                for (int i = 0; i < tabsCount; i++) {
                    try {
                        JSONObject tabObject = tabArray.optJSONObject(i);
                        if (tabObject != null) {
                            TabItem item = new TabItem();
                            item.id = tabObject.optString("id");
                            item.title = tabObject.optString("title");
                            item.type = 3;
                            tabItems.add(item);
                        }
                    } catch (Throwable ignored) {
                        // keep the tabs read so far
                        break;
                    }
                }
                return tabItems;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Tab list built once in the constructor. Each page position maps to the TabItem at the same
     * index, whose type and id are passed to TabFragment.newInstance.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<TabItem> tabs = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
            // In both branches the favourite tab ends at index 0. Playlist mode keeps the tab_vn
            // asset order after it. Otherwise the tab_en asset is reversed and the favourite is
            // inserted in front, so asset order A, B, C becomes Favourite, C, B, A.
            if (playlistMode) {
                tabs.add(createFavoriteTab());
                tabs.addAll(TabStore.loadTabsFromAsset(DrawerActivity.this, "data/tab_vn.txt"));
            } else {
                tabs.addAll(TabStore.loadTabsFromAsset(DrawerActivity.this, "data/tab_en.txt"));
                Collections.reverse(tabs);
                tabs.add(0, createFavoriteTab());
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabItem tab = tabs.get(position);
            return TabFragment.newInstance(tab.type, tab.id);
        }

        /**
         * Builds the favourites tab: type 0, no id, title taken from string resources.
         */
        TabItem createFavoriteTab() {
            TabItem tab = new TabItem();
            tab.title = getResources().getString(R.string.label_favorite);
            tab.type = 0;
            return tab;
        }

    }
}
