package com.android.appsupport.internal.ads;

/**
 * <p>Listener for native ad.</p>
 */
public class AdLoadListener {

    /**
     * <p>Invoked when an ad network failed to receive an ad.</p>
     *
     * @param adnName    {@linkplain AdNetwork type} what failed to receive an ad.
     * @param errMessage An error message.
     */
    public void onAdFailed(AdNetwork adnName, String errMessage) {
    }

    /**
     * <p>Invoked when an ad network has received an ad.</p>
     *
     * @param adNetId Ad Network unit.
     */
    public void onAdLoaded(AdNetwork adNetId) {
    }
}
