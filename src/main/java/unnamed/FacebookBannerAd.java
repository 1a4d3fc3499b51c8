/*
 * Wraps an Audience Network AdView as a timed request. The constructor checks the installer once,
 * setAdListener attaches the base proxy either directly or through a load config, and loadAd
 * checks the installer and the placement ID before it loads and starts the timer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public final class FacebookBannerAd extends FacebookAdBase {

    private final AdView adView;
    private AdView.AdViewLoadConfig loadConfig;
    private boolean useLoadConfig;

    @Override
    public Ad getAd() {
        return getAdView();
    }

    public FacebookBannerAd(Context context, String placementId, AdSize adSize) {
        this(context, placementId, adSize, false);
    }

    public FacebookBannerAd(Context context, String placementId, AdSize adSize, boolean useLoadConfig) {
        adView = new AdView(context, placementId, adSize);
        this.useLoadConfig = useLoadConfig;
        playStoreVerified = isFromPlayStore(context);
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
        // Call this before loadAd: in load-config mode the proxy is attached only through the
        // config built here, and loadAd falls back to a plain load when no config exists.
        if(useLoadConfig) {
            loadConfig = getAdView()
                    .buildLoadAdConfig()
                    .withAdListener(adListenerProxy)
                    .build();
        } else {
            getAdView().setAdListener(adListenerProxy);
        }
    }

    @Override
    public boolean isAdInvalidated() {
        return getAdView().isAdInvalidated();
    }

    @Override
    public void destroy() {
        super.destroy();
        getAdView().destroy();
    }

    public void loadAd() {
        if(!playStoreVerified) {
            // Failures before loading go through the proxy, so they follow the same timeout rules
            // as SDK errors; no request is started.
            adListenerProxy.onError(getAdView(), playStoreError);
        } else if (TextUtils.isEmpty(getPlacementId())) {
            reportEmptyUnitId();
            adListenerProxy.onError(getAdView(), placementIdError);
        } else {
            if(useLoadConfig && loadConfig!=null) getAdView().loadAd(loadConfig);
            else getAdView().loadAd();
            startRequest();
        }
    }

    public String getPlacementId() {
        return getAdView().getPlacementId();
    }
}
