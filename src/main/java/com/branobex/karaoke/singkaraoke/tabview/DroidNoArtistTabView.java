/*
 * Placeholder tab that loads nothing: fetchItems returns null, so any load ends in the empty
 * state, which here is a no-data message instead of a retry button.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.view.Gravity;
import android.widget.TextView;

import com.branobex.karaoke.singkaraoke.R;

import java.util.ArrayList;

@Deprecated
public class DroidNoArtistTabView extends AbstractTabView<Void> {

    @Override
    protected ArrayList<Void> fetchItems() {
        // Null sends showItems down its empty path.
        return null;
    }

    @Override
    protected void showRetryButton() {
        removeAllViews();
        final TextView tvNoData = new TextView(activity);
        tvNoData.setText(R.string.label_no_data);
        setGravity(Gravity.CENTER);
        addView(tvNoData, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected DroidNoArtistTabView() {
        super(null);
    }
}
