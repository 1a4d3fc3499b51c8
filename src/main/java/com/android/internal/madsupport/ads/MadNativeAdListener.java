package com.android.internal.madsupport.ads;

import com.android.internal.madsupport.model.NativeMAdDetails;
import com.android.internal.madsupport.widget.NativeAdView;

/**
 * Callback listener for ad loading events.
 */
public class MadNativeAdListener {

    /**
     * Called by nothing in this package; loading failures, including no fill, arrive through
     * onAdFailed.
     */
    public void onNoAd() {}

    /**
     * Called when ad has been successfully loaded.
     *
     * @param nativeAdView The NativeAdView.
     * @param details Ad details.
     */
    public void onAdLoaded(final NativeAdView nativeAdView, final NativeMAdDetails details) {}

    /**
     * Called when there was an error loading ad.
     *
     * @param message The error message.
     */
    public void onAdFailed(final String message) {}
}
