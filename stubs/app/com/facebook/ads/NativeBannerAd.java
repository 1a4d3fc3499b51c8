package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/** Stand-in for the Audience Network native banner ad. */
public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * The view argument is ignored here, while the SDK registers it for impression tracking.
     */
    public void registerViewForInteraction(View view, ImageView iconView, List<View> clickableViews) {
        register(iconView, null, clickableViews);
    }
}
