/*
 * Keeps one house ad between a load and a show. loadAd asks NativeAdLoader for a native ad's
 * details without a rendered view. show builds the view through AdViewFactory, puts it in a
 * full-screen dialog and uses up the details. Callers set the listener, call loadAd, wait for
 * onAdLoaded (or check isLoaded) and then call show. Each event goes to whatever listener is set
 * at that moment.
 */
package com.android.internal.madsupport.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.android.internal.madsupport.model.NativeMAdDetails;
import com.android.internal.madsupport.widget.NativeAdView;

/**
 * A house-ad interstitial: a native house ad from the house-ad playlist, shown full screen over
 * the activity until it is dismissed.
 */
public class MadInterstitial {
    private final Context context;
    private MadAdListener listener;
    private NativeMAdDetails details;
    /**
     * True from loadAd until the loader answers, whether it succeeds or fails.
     */
    private boolean loading;

    public MadInterstitial(Context context) {
        this.context = context;
    }

    public void setListener(MadAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return details != null;
    }

    public void loadAd() {
        loading = true;
        // Drops any earlier ad, so isLoaded stays false until this load succeeds; a failed load
        // leaves it false.
        details = null;
        new NativeAdLoader(context)
                .setNativeType(NativeType.TYPE_NATIVE)
                .setRenderView(false)
                .setListener(new MadNativeAdListener() {
                    @Override
                    public void onAdLoaded(NativeAdView nativeAdView, NativeMAdDetails loaded) {
                        loading = false;
                        details = loaded;
                        if (listener != null) listener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailed(String message) {
                        loading = false;
                        if (listener != null) listener.onAdFailed(message);
                    }
                })
                .load();
    }

    /** Shows the loaded ad; returns false when none is loaded. */
    public boolean show() {
        if (details == null) {
            return false;
        }
        NativeAdView adView = AdViewFactory.createAdView(context, details, NativeType.TYPE_NATIVE, null);
        // The details are cleared before the view check, so each loaded ad gets one show attempt
        // even when no view could be made; a second show returns false until the next load.
        details = null;
        if (adView == null) {
            return false;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        View.OnClickListener onTap = v -> {
            if (listener != null) listener.onAdClicked();
            dialog.dismiss();
        };
        adView.setOnClickListener(onTap);
        // A tap reports onAdClicked and then dismisses, and this listener adds onAdClosed, so a
        // tap gives clicked then closed. Dismissing with back gives only closed.
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdClosed();
        });
        dialog.show();
        // onAdOpened is reported only after dialog.show has been called.
        if (listener != null) listener.onAdOpened();
        return true;
    }
}
