/*
 * Interstitial counterpart of BannerAd. It wraps an InterstitialAd with the same listener
 * forwarding, empty-id check and timeout that BaseAd provides. It differs by taking its finished
 * and requesting state from the SDK's isLoaded and isLoading. It also exposes show, which calls
 * the SDK directly.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdWrapper extends BaseAd<InterstitialAd> {
    private final InterstitialAd interstitialAd;

    public InterstitialAdWrapper(Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void setListener(AdListener listener) {
        super.setListener(listener);
        getInterstitialAd().setAdListener(adListener);
    }

    public String getInterstitialAdUnitId() {
        return getInterstitialAd().getAdUnitId();
    }

    public void setInterstitialAdUnitId(String adUnitId) {
        getInterstitialAd().setAdUnitId(adUnitId);
    }

    public final void loadAd(AdRequest request) {
        if (TextUtils.isEmpty(getInterstitialAdUnitId())) {
            reportEmptyUnitId();
            // Fails immediately with INVALID_ID, without contacting the SDK or starting the timer.
            adListener.onAdFailedToLoad(AdErrors.INVALID_ID);
            return;
        }
        getInterstitialAd().loadAd(request);
        startRequest();
    }

    @Override
    public boolean isFinished() {
        // BaseAd.onTimeout checks isFinished. So when the timer fires while the SDK already
        // reports a loaded ad, no AD_TIME_OUT is sent.
        return getInterstitialAd().isLoaded();
    }

    @Override
    public boolean isRequesting() {
        // Pending state is read from the SDK rather than from the base class flag.
        return getInterstitialAd().isLoading();
    }

    public void show() {
        getInterstitialAd().show();
    }
}
