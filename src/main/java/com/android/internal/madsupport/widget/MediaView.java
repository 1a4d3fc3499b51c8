package com.android.internal.madsupport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a house ad's media image. A recycler-held media view drops its image when its ad view is
 * recycled.
 */
public class MediaView extends ImageView {
    private boolean adRecycler;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NativeAdView.recycle clears this view's image only when the flag is true.
     */
    public void setAdRecycler(boolean adRecycler) {
        this.adRecycler = adRecycler;
    }

    boolean isAdRecycler() {
        return adRecycler;
    }
}
