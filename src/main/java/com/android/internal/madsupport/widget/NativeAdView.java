package com.android.internal.madsupport.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.internal.madsupport.ads.MadNativeAdListener;
import com.android.internal.madsupport.model.NativeMAdDetails;

import java.util.List;

import unnamed.AppLinks;

/**
 * The view of one house ad: a tap on a registered view opens the promoted app's store page.
 */
public class NativeAdView extends FrameLayout {
    private List<View> registeredViews;
    private MediaView mediaView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerViews(List<View> views, final NativeMAdDetails details, MadNativeAdListener listener) {
        // Recycling first clears the listeners on views registered earlier, so a view left out of
        // the new list stops opening the old ad's page.
        recycle();
        registeredViews = views;
        for (View view : views) {
            if (view != null) {
                // Each listener keeps this registration's details, so a tap opens the market page
                // for that ad's package.
                view.setOnClickListener(v -> AppLinks.openUrl(getContext(), "market://details?id=" + details.getAppPackage()));
            }
        }
    }

    public void setMediaView(MediaView mediaView, Bitmap bitmap, NativeMAdDetails details) {
        this.mediaView = mediaView;
        // A null media view is stored as null, and recycle then has no image to drop.
        if (mediaView != null) {
            mediaView.setImageBitmap(bitmap);
        }
    }

    /** Drops the click targets, and the media image of a recycler-held media view. */
    public void recycle() {
        if (registeredViews != null) {
            for (View view : registeredViews) {
                if (view != null) {
                    view.setOnClickListener(null);
                }
            }
            registeredViews = null;
        }
        if (mediaView != null && mediaView.isAdRecycler()) {
            mediaView.setImageBitmap(null);
        }
    }

    /** House ads play no video, so there is nothing to pause. */
    public void pause() {
    }

    public void destroy() {
        // Recycling before removing the children strips their click listeners even if they are
        // attached elsewhere.
        recycle();
        removeAllViews();
    }
}
