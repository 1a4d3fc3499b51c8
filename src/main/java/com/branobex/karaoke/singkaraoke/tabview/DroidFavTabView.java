/*
 * Shows the stored favorite videos in the shared list view and reloads them on each data-changed
 * broadcast. The receiver is registered in the constructor and unregistered when the view leaves
 * the window. An empty favorites list shows a no-data message instead of a retry button.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.widget.TextView;

import com.branobex.karaoke.singkaraoke.R;

import java.util.ArrayList;

import unnamed.FavoriteDatabase;
import unnamed.VideoItem;

public class DroidFavTabView extends AbstractListTabView {
    public DroidFavTabView(Activity activity) {
        // No query is passed because favorites are read from the local database.
        super(activity, null);
        // changeReceiver is a field initializer, so it is already set when it is registered here.
        activity.registerReceiver(changeReceiver, new IntentFilter("com.android.intent.action_changed_data"));
        getData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Swallows the error thrown when the receiver is no longer registered, for example on
            // a second detach.
            activity.unregisterReceiver(changeReceiver);
        } catch (Throwable t) {
        }
    }

    // Reloads the favorites whenever they change.
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each change reloads the whole list, starting with a spinner.
            getData();
        }
    };

    @Override
    protected ArrayList<VideoItem> fetchItems() {
        return FavoriteDatabase.getInstance(activity).getFavorites();
    }

    @Override
    protected void showRetryButton() {
        removeAllViews();
        final TextView tvNoData = new TextView(activity);
        tvNoData.setText(R.string.label_no_data);
        setGravity(Gravity.CENTER);
        addView(tvNoData, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
