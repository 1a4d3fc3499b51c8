/*
 * Wraps an Audience Network interstitial as a timed request. The caller's InterstitialAdListener
 * is stored in the base, and interstitialListener is registered with the SDK. Load, error, click
 * and impression events go through adListenerProxy, while display and dismissal are forwarded
 * directly, and dismissal first completes the request. loadAd checks the installer and the
 * placement ID before it loads and starts the timer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.EnumSet;

public final class FacebookInterstitialAd extends FacebookAdBase {
    private InterstitialAd interstitialAd;
    private InterstitialAd.InterstitialLoadAdConfig loadConfig;
    private boolean useLoadConfig;

    @Override
    public void setAdListener(AdListener listener) {
        // The listener must be an InterstitialAdListener; any other AdListener makes the cast
        // throw ClassCastException.
        setInterstitialAdListener((InterstitialAdListener) listener);
    }

    @Override
    public Ad getAd() {
        return getInterstitialAd();
    }

    public FacebookInterstitialAd(Context context, String placementId) {
        this(context, placementId, false);
    }

    public FacebookInterstitialAd(Context context, String placementId, boolean useLoadConfig) {
        interstitialAd = new InterstitialAd(context, placementId);
        this.useLoadConfig = useLoadConfig;
        playStoreVerified = isFromPlayStore(context);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        super.setAdListener(listener);
        // The config is built when the listener is set; loadAd then loads with it.
        if(useLoadConfig) {
            loadConfig = getInterstitialAd()
                    .buildLoadAdConfig()
                    .withAdListener(interstitialListener)
                    .build();
        } else {
            getInterstitialAd().setAdListener(interstitialListener);
        }
    }

    /**
     * Display and dismissal never pass through the timed request, so they reach the caller even
     * after a timeout.
     */
    private final InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (adListener != null) ((InterstitialAdListener) adListener).onInterstitialDisplayed(ad);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // completeRequest runs before the caller is told, so anything the caller does in
            // onInterstitialDismissed happens after it.
            completeRequest();
            if (adListener != null) ((InterstitialAdListener) adListener).onInterstitialDismissed(ad);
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

    @Override
    public boolean isAdInvalidated() {
        return getInterstitialAd().isAdInvalidated();
    }

    @Override
    public void destroy() {
        super.destroy();
        getInterstitialAd().destroy();
    }

    @Override
    public boolean isFinished() {
        // The loaded state comes from the SDK, and the base onTimeout uses it to decide whether a
        // timeout is reported.
        return getInterstitialAd().isAdLoaded();
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        if(!playStoreVerified) {
            // The installer check comes before the placement check, so an unverified install
            // reports playStoreError even when the ID is empty.
            adListenerProxy.onError(getInterstitialAd(), playStoreError);
        } else if (TextUtils.isEmpty(getPlacementId())) {
            reportEmptyUnitId();
            adListenerProxy.onError(getInterstitialAd(), placementIdError);
        } else {
            // cacheFlags are ignored when a load config is used.
            if(useLoadConfig && loadConfig!=null) getInterstitialAd().loadAd(loadConfig);
            else getInterstitialAd().loadAd(cacheFlags);
            startRequest();
        }
    }

    public String getPlacementId() {
        return getInterstitialAd().getPlacementId();
    }

    public boolean show() {
        // Returns the SDK's result without checking isFinished() first.
        return getInterstitialAd().show();
    }
}
