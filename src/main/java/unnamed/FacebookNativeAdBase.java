/*
 * Supplies the listener that native wrappers register with the SDK. Media downloads go straight to
 * the caller, and every other event goes through adListenerProxy, so loads and errors follow the
 * timeout.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

abstract class FacebookNativeAdBase<T extends Ad> extends FacebookAdBase<T, NativeAdListener> {

    final NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
            // Media downloads skip the timed request, so they still reach the caller after a
            // timeout.
            if (adListener != null) adListener.onMediaDownloaded(ad);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            adListenerProxy.onError(ad, adError);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            adListenerProxy.onAdLoaded(ad);
        }

        @Override
        public void onAdClicked(Ad ad) {
            adListenerProxy.onAdClicked(ad);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            adListenerProxy.onLoggingImpression(ad);
        }
    };
}
