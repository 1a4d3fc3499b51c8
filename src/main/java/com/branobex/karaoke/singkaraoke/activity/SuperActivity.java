package com.branobex.karaoke.singkaraoke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.activity.CleverAdActivity;
import com.branobex.karaoke.singkaraoke.R;

import unnamed.ApiConstants;

/**
 * The app's screens: a drawer with the navigation menu, a toolbar as action bar over the tab
 * strip, the content container and the ad area.
 */
public class SuperActivity extends CleverAdActivity {
    protected ViewGroup contentContainer;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private boolean backNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the server URLs before any content is built, so search and thumbnail URLs built
        // later can use them.
        ApiConstants.load(this);
        setContentView(R.layout.activity_super);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before its navigation icon and listener are set.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        // Routed through onHomeSelected, so enableBackNavigation changes what the button does
        // without a new listener.
        toolbar.setNavigationOnClickListener(v -> onHomeSelected());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        // The drawer closes for every item, even one with no action here.
        closeDrawer();
        int id = item.getItemId();
        if (id == R.id.drawer_record) {
            startActivity(new Intent(this, RecordActivity.class));
        } else if (id == R.id.drawer_settings) {
            startActivity(new Intent(this, DroidPreferenceActivity.class));
        } else if (id == R.id.drawer_search) {
            onSearchRequested();
        }
        // Every item counts as handled, whatever its id.
        return true;
    }

    /** Reads the remote config; the tab lists are synced once it is read. */
    protected void completeSetup() {
        // The tab lists are not synced here; onConfigLoaded does that once the config is read.
        fetchPromoConfig();
    }

    @Override
    protected void onConfigLoaded() {
        syncPlaylists();
    }

    /** Syncs the tab lists; runs off the UI thread. */
    protected void syncPlaylists() {
    }

    /** Leaving the app: the promo dialog when there is a promo, else the exit ad, then finish. */
    protected void onExitRequested() {
        if (isPromoNeeded()) {
            showPromoDialog();
        } else {
            closeAfterAd(0);
        }
    }

    public boolean isDrawerOpen() {
        // Only the start-side drawer is checked; drawerLayout exists only after onCreate.
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** The toolbar's button goes back instead of opening the drawer. */
    protected void enableBackNavigation() {
        // Nothing here turns the flag off again for this activity.
        backNavigation = true;
        toolbar.setNavigationIcon(R.drawable.ic_back);
    }

    public Toolbar getToolbarView() {
        return toolbar;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

    /** The toolbar's button: opens the drawer, or goes back once back navigation is on. */
    protected void onHomeSelected() {
        if (backNavigation) {
            onBackPressed();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
