package com.android.internal.madsupport.ads;

/**
 * Callback listener for house-ad interstitial events.
 */
public interface MadAdListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClicked();

    /**
     * Fires on every dismissal, including the one that follows a click.
     */
    void onAdClosed();

    void onAdFailed(String error);
}
