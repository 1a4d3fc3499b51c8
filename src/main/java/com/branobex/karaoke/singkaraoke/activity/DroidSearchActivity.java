/*
 * Search results screen. It takes the query from a search intent or from shared text, titles the
 * toolbar with it, hides the tab strip and shows a DroidSearchView for it in the base class
 * container, with ads below. Without any query it closes at once. Leaving shows an ad and then
 * finishes with RESULT_OK.
 */
package com.branobex.karaoke.singkaraoke.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdCallback;
import com.branobex.karaoke.singkaraoke.R;
import com.branobex.karaoke.singkaraoke.tabview.DroidSearchView;

@SuppressWarnings("UnusedDeclaration")
public class DroidSearchActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Up navigation is enabled only when an action bar exists. onHomeSelected then routes
            // it to onBackPressed.
            enableBackNavigation();
        }

        String keyword = null;

        // Lookup order: the data string of a search intent, then its SearchManager.QUERY extra,
        // then EXTRA_TEXT from any intent, so text shared from another app also works as a query.
        if (getIntent() != null && Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            keyword = getIntent().getDataString();
            if (keyword == null) {
                keyword = getIntent().getStringExtra(SearchManager.QUERY);
            }
        }

        if (keyword == null) {
            keyword = getIntent() != null ? getIntent().getStringExtra(Intent.EXTRA_TEXT) : null;
        }

        if (keyword != null) {
            getSupportActionBar().setTitle(keyword);

            AppBarLayout.LayoutParams tabLayoutParams = (AppBarLayout.LayoutParams) getToolbarView().getLayoutParams();
            // Setting only the snap flag, without the scroll flag, keeps the toolbar from
            // scrolling away over the results.
            tabLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            tabLayout.setVisibility(View.GONE);

            DroidSearchView searchView = new DroidSearchView(this, keyword);
            contentContainer.addView(searchView);

            //Add ads to the layout
            loadAd((ViewGroup) findViewById(R.id.layout_ads));

        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        showAd(new AdCallback() {
            @Override
            public void onFinished() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 15000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Chains the close: a child screen that returns RESULT_OK for request code 10 closes this
        // one too and passes the same result up.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            setResult(resultCode);
            finish();
        }

    }

    @Override
    public boolean onSearchRequested() {
        // Reopens the search UI with the literal "default-search" as a preselected initial query,
        // as an app-local rather than global search. Returning true marks the request as handled.
        startSearch("default-search", true, null, false);
        return true;
    }

    @Override
    protected void onHomeSelected() {
        onBackPressed();
    }

}
