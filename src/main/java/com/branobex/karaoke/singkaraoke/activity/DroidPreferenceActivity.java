/*
 * Settings screen. It shows a toolbar with up navigation, hosts SettingsFragment in a frame layout
 * and loads ads. It also exposes static readers for two stored preferences that other screens
 * call, such as the record format used when naming and creating recordings. Both up navigation and
 * the back key go through onBackPressed, which first shows an ad if one is ready.
 */
package com.branobex.karaoke.singkaraoke.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.activity.CleverAdActivity;
import com.branobex.karaoke.singkaraoke.R;

import unnamed.AdPreferences;
import unnamed.SettingsFragment;

public class DroidPreferenceActivity extends CleverAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.action_settings);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Toolbar navigation is routed to onBackPressed, so it takes the same ad path as the back
        // key.
        toolbar.setNavigationOnClickListener(this::navigateBack);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_layout, new SettingsFragment())
                .commit();

        //Add Ads to the layout
        loadAd((ViewGroup) findViewById(R.id.layout_ads));
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        showAdIfReady(new AdCallback() {
            @Override
            public void onFinished() {
                if (!AdPreferences.isAdPremium(DroidPreferenceActivity.this)) {
                    finish();
                }
            }
        });
    }


    /**
     * {@link Context} helper for obtaining a flag
     * indicating whether recordings are saved as WAV instead of 3GP.
     * By default we record 3gp
     */
    public static boolean isRecordWav(Context context) {
        // A null context or a read failure falls back to the same false as an unset key.
        // startRecording uses this value to choose both the recorder and the file extension.
        boolean result = false;
        if (context != null) {
            try {
                result = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("pref_record_type", false);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * {@link Context} helper for obtaining search sort order
     * By default we search by relevance
     */
    public static String getSearchOrder(Context context) {
        // A null context and a read error both return the same "relevance" value as an unset key.
        if (context != null) {
            try {
                return PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("pref_search_order", "relevance");
            } catch (Throwable ignored) {
            }
        }
        return "relevance";
    }
}
