/*
 * Shapes an ImageView by its outline. The setters only store circular and cornerRadius. refresh
 * turns them into an outline provider, a clipping flag and an outline invalidation, so refresh
 * must follow any change before it shows.
 */
package com.android.appsupport.internal.ads.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ad's icon, clipped to a circle or to rounded corners.
 */
public class ApIconView extends ImageView implements RoundedView {
    private boolean circular;
    private float cornerRadius;

    public ApIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCircular(boolean circular) {
        this.circular = circular;
    }

    @Override
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
    }

    @Override
    public void refresh() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // When circular, the radius is half the shorter side. A 96 by 64 view gets 32 and
                // shows a pill shape, and only a square view becomes a true circle.
                float radius = circular ? Math.min(view.getWidth(), view.getHeight()) / 2f : cornerRadius;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping is off when the view is not circular and the radius is 0 or less, which leaves
        // the image with square corners.
        setClipToOutline(circular || cornerRadius > 0);
        invalidateOutline();
    }
}
