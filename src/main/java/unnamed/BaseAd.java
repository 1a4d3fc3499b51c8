/*
 * Places a timeout between an ad SDK's AdListener events and the caller's listener. adListener is
 * the object handed to the SDK. Its load callbacks record the result in TimedAdRequest, which
 * cancels the timer, and they forward only if the request has not already timed out. If the timer
 * fires first, onTimeout reports AD_TIME_OUT instead. A load callback that arrives after that then
 * destroys the ad.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

abstract class BaseAd<T> extends TimedAdRequest {
    /**
     * Subclasses install this on their SDK object in setListener. SDK events arrive here rather
     * than at the caller's listener directly.
     */
    final AdListener adListener = new ForwardingListener();
    private AdListener listener;

    protected void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        reportDestroyed();
        // completeRequest marks the ad as not finished and cancels any pending timeout.
        completeRequest();
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();

        // super.onTimeout has just cleared finished. This check therefore blocks the report only
        // where a subclass overrides isFinished.
        if (listener != null && !isFinished()) {
            listener.onAdFailedToLoad(AdErrors.AD_TIME_OUT);
        }
    }

    class ForwardingListener extends AdListener {
        @Override
        public void onAdLoaded() {
            finishLoaded(new Callback() {
                @Override
                protected void onResult(boolean timedOut) {
                    // A load that arrives after the timeout is dropped here, and the callback then
                    // destroys the ad.
                    if (listener != null && !timedOut) {
                        listener.onAdLoaded();
                    }
                }
            });
        }

        @Override
        public void onAdFailedToLoad(int i) {
            finishFailed(new Callback<Integer>(i) {
                @Override
                protected void onResult(boolean timedOut) {
                    if (listener != null && !timedOut) {
                        listener.onAdFailedToLoad(value);
                    }
                }
            });
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            // A closed ad ends the request, so the timer stops and the state reads as not
            // finished.
            completeRequest();
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdImpression() {
            if (listener != null) {
                listener.onAdImpression();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (listener != null) {
                listener.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            if (listener != null) {
                listener.onAdOpened();
            }
        }
    }
}
