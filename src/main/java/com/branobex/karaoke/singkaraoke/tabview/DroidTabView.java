/*
 * Uses the inherited search behaviour unchanged; only the activity and query are passed on.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.app.Activity;

import java.util.ArrayList;

import unnamed.VideoItem;

public class DroidTabView extends AbstractSearchVideoView {

    public DroidTabView(Activity activity, String query) {
        super(activity, query);
    }

}
