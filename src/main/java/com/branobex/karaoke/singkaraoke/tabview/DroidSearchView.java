/*
 * Sends every search with a leading "karaoke ": "love karaoke" becomes "karaoke love " before the
 * inherited encoding.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.app.Activity;

public class DroidSearchView extends AbstractSearchVideoView {

    public DroidSearchView(Activity activity, String query) {
        super(activity, query);
    }

    @Override
    protected String urlEncode(String query) {
        return super.urlEncode("karaoke " + query.replace("karaoke", ""));
    }
}
