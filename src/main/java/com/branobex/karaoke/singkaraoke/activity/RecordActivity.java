/*
 * Recordings screen. It reuses the base layout with a fixed title and up navigation, hides the
 * drawer's own record entry and the tab strip, and shows a DroidRecordView in the content
 * container with ads below. Back and up both show an ad and finish once it completes.
 */
package com.branobex.karaoke.singkaraoke.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdCallback;
import com.branobex.karaoke.singkaraoke.R;
import com.branobex.karaoke.singkaraoke.tabview.DroidRecordView;

public class RecordActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.drawer_title_record);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        enableBackNavigation();

        //Disable menu record item at current layer
        getNavigationView().getMenu().findItem(R.id.drawer_record).setVisible(false);
        //Hide tab layout
        AppBarLayout.LayoutParams tabLayoutParams = (AppBarLayout.LayoutParams) getToolbarView().getLayoutParams();
        // Setting only the snap flag, without the scroll flag, keeps the toolbar from scrolling
        // away.
        tabLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.GONE);

        //Add the record container
        DroidRecordView droidRecordView = new DroidRecordView(this);
        contentContainer.addView(droidRecordView);

        //Add ads to the layout
        loadAd((ViewGroup) findViewById(R.id.layout_ads));
    }

    @Override
    public void onBackPressed() {
        showAd(new AdCallback() {
            @Override
            public void onFinished() {
                // Finishing waits for the ad callback, so the screen stays open until the ad flow
                // reports that it is finished.
                RecordActivity.this.finish();
            }
        });
    }

    @Override
    protected void onHomeSelected() {
        onBackPressed();
    }
}
