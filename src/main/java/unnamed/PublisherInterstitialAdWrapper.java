/*
 * Wraps a PublisherInterstitialAd as a timed request. setListener registers the inherited
 * proxyListener, and loadAd checks the unit ID before it loads and starts the timer. The loaded
 * and loading state are read from the SDK object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public final class PublisherInterstitialAdWrapper extends AdListenerAdapter<PublisherInterstitialAd> {
    private final PublisherInterstitialAd publisherInterstitialAd;

    public PublisherInterstitialAdWrapper(Context context) {
        publisherInterstitialAd = new PublisherInterstitialAd(context);
    }

    public PublisherInterstitialAd getPublisherInterstitialAd() {
        return publisherInterstitialAd;
    }

    @Override
    public void setListener(AdListener listener) {
        super.setListener(listener);
        getPublisherInterstitialAd().setAdListener(proxyListener);
    }

    public String getAdUnitId() {
        return getPublisherInterstitialAd().getAdUnitId();
    }

    public void setAdUnitId(String unitId) {
        getPublisherInterstitialAd().setAdUnitId(unitId);
    }

    public final void loadAd(PublisherAdRequest request) {
        if (TextUtils.isEmpty(getAdUnitId())) {
            reportEmptyUnitId();
            proxyListener.onAdFailedToLoad(AdErrors.INVALID_ID);
        } else {
            getPublisherInterstitialAd().loadAd(request);
            startRequest();
        }
    }

    @Override
    public void destroy() {
        // Only the base cleanup runs; the SDK interstitial itself is left as it is.
        super.destroy();
    }

    @Override
    public boolean isFinished() {
        // The SDK's isLoaded() decides isFinished, so AdListenerAdapter.onTimeout reports
        // AD_TIME_OUT only when no ad has loaded.
        return getPublisherInterstitialAd().isLoaded();
    }

    @Override
    public boolean isRequesting() {
        return getPublisherInterstitialAd().isLoading();
    }

    public void show() {
        // Calls the SDK directly without checking isFinished().
        getPublisherInterstitialAd().show();
    }
}
