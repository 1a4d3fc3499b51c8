package com.android.appsupport.internal.ads.widget;

/**
 * A view whose corners an ad style can round, or make a circle.
 */
public interface RoundedView {
    /**
     * In ApIconView, circular takes precedence over the corner radius.
     */
    void setCircular(boolean circular);

    void setCornerRadius(float radius);

    /** Applies the shape set above. */
    void refresh();
}
