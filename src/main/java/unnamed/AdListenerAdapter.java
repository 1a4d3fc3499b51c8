package unnamed;

import com.google.android.gms.ads.AdListener;

/**
 * Base for banner and interstitial wrappers; load and failure callbacks pass through the timed
 * request so each request reports at most its outcome before the timeout.
 */
abstract class AdListenerAdapter<T> extends TimedAdRequest {
    private AdListener adListener;

    final AdListener proxyListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            finishLoaded(new Callback() {
                @Override
                protected void onResult(boolean timedOut) {
                    if(adListener != null && !timedOut)
                        adListener.onAdLoaded();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(final int errorCode) {
            // finishFailed ends the request with the error code; the caller hears it only if the
            // request had not timed out first.
            finishFailed(new Callback<Integer>(errorCode){
                @Override
                protected void onResult(boolean timedOut) {
                    if(adListener != null && !timedOut)
                        adListener.onAdFailedToLoad(value);
                }
            });
        }

        @Override
        public void onAdImpression() {
            if (adListener != null) adListener.onAdImpression();
        }

        @Override
        public void onAdClicked() {
            if (adListener != null) adListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            // Closing the ad ends the request before the caller is told.
            completeRequest();
            if (adListener != null) adListener.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            if (adListener != null) adListener.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            if (adListener != null) adListener.onAdOpened();
        }
    };

    protected void setListener(AdListener listener) {
        adListener = listener;
    }

    @Override
    public void destroy() {
        reportDestroyed();
        // Destroy reports first and then ends any pending request so no late callback is
        // delivered.
        completeRequest();
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        // A timeout produces failure code 9001 unless the request already finished.
        if (adListener != null && !isFinished()) {
            adListener.onAdFailedToLoad(AdErrors.AD_TIME_OUT);
        }
    }
}
