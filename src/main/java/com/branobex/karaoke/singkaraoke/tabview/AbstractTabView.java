/*
 * Base for tab content views: a full-size vertical LinearLayout that shows a spinner, runs the
 * subclass's fetchItems on a new thread, then shows the result or a retry view. getData is the
 * entry point, and it defers the work with post until the view is attached. Results come back to
 * the UI thread only while the activity is active. Subclasses extend renderItems after calling
 * super, which clears the spinner. The class also holds helpers for opening the player, URL
 * encoding and hashing.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.branobex.karaoke.singkaraoke.R;
import com.branobex.karaoke.singkaraoke.activity.Droid2PlayerActivity;
import com.branobex.karaoke.singkaraoke.activity.DroidPreferenceActivity;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.ActivityGuard;
import unnamed.VideoItem;

public abstract class AbstractTabView<T> extends LinearLayout {
    protected Activity activity;
    /**
     * Search region read from preferences once, at construction.
     */
    protected String country;

    protected abstract ArrayList<T> fetchItems();

    public AbstractTabView(Activity parent) {
        super(parent);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        activity = parent;
        country = DroidPreferenceActivity.getSearchOrder(activity);
    }

    protected void getData() {
        // Runs at once when attached; otherwise post queues showLoading to run once the view is
        // attached.
        if (ViewCompat.isAttachedToWindow(this)) {
            showLoading();
        } else {
            post(this::showLoading);
        }
    }

    protected void showLoading() {
        removeAllViews();
        final ProgressBar pgBar = new ProgressBar(activity);
        setGravity(Gravity.CENTER);
        addView(pgBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // fetchItems runs off the UI thread, so it may block on network or database work.
        new Thread(() -> {
            loadInBackground();
        }).start();
    }

    private void loadInBackground() {
        final ArrayList<T> fetchResults = fetchItems();
        if (!ActivityGuard.isInactive(activity)) {
            activity.runOnUiThread(() -> {
                showItems(fetchResults);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void showItems(ArrayList items) {
        // Errors thrown while rendering are swallowed, leaving whatever views were already shown.
        try {
            // A null or empty result shows the retry view instead of an empty list.
            if (items != null && !items.isEmpty()) {
                renderItems(items);
            } else {
                showRetryButton();
            }
        } catch (Throwable t) {
        }
    }

    protected void renderItems(final ArrayList<T> items) {
        removeAllViews();
    }

    protected void showRetryButton() {
        removeAllViews();
        final Button btnTryAgain = new Button(activity);
        btnTryAgain.setText(R.string.label_try_again);
        btnTryAgain.setOnClickListener(v -> onRetryClicked(v));
        setGravity(Gravity.CENTER);
        addView(btnTryAgain, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void onRetryClicked(View v) {
        // A retry repeats the whole load, starting with a new spinner.
        getData();
    }

    protected void openPlayer(int position, ArrayList<VideoItem> listItems) {
        int total = listItems != null ? listItems.size() : 0;
        // Out-of-range positions, including any position on a null list, open nothing.
        if (position >= 0 && position < total) {
            // The playlist is handed over through a static setter before the player activity
            // starts.
            Droid2PlayerActivity.setPlaylist(listItems, position);
            activity.startActivity(new Intent(activity, Droid2PlayerActivity.class));
        }
    }

    protected String urlEncode(String text) {
        try {
            // If encoding fails, the text is returned unencoded.
            text = URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
        }
        return text;
    }

    protected String md5(String text) {
        try {
            java.security.MessageDigest messageDigest = java.security.MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes(), 0, text.length());
            // Signum 1 keeps the value positive; toString(16) drops leading zeros, so the result
            // can be shorter than 32 characters.
            return new BigInteger(1, messageDigest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the raw text when hashing fails.
        return text;
    }
}
