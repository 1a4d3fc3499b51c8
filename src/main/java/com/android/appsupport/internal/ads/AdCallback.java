/*
 * Ad callback whose onFinished is required; onShown and onClosed default to nothing.
 */
package com.android.appsupport.internal.ads;

/**
 * <p>Callback for interstitial ads.</p>
 */
public abstract class AdCallback {
    public abstract void onFinished();

    public void onShown() {
    }

    public void onClosed() {
    }
}
