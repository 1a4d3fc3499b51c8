/*
 * Wraps a banner AdView in BaseAd's timeout handling. setListener stores the caller's listener in
 * BaseAd and installs the forwarding listener on the view, so load results pass the timeout check
 * before reaching the caller. loadAd rejects an empty unit id with INVALID_ID before any request.
 * Otherwise it loads and starts the timeout timer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAd extends BaseAd<AdView> {
    private final AdView adView;

    public BannerAd(Context context) {
        adView = new AdView(context);
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public void setListener(AdListener listener) {
        super.setListener(listener);
        getAdView().setAdListener(adListener);
    }

    public String getBannerAdUnitId() {
        return getAdView().getAdUnitId();
    }

    public void setBannerAdUnitId(String adUnitId) {
        getAdView().setAdUnitId(adUnitId);
    }

    public void setAdSize(AdSize size) {
        getAdView().setAdSize(size);
    }

    public void loadAd(AdRequest request) {
        // An empty or null id fails at once through the forwarding listener. The failure reaches
        // the caller only if setListener was called.
        if (TextUtils.isEmpty(getBannerAdUnitId())) {
            reportEmptyUnitId();
            adListener.onAdFailedToLoad(AdErrors.INVALID_ID);
            return;
        }
        getAdView().loadAd(request);
        // The timer starts after the load is issued. startRequest does nothing while a request is
        // already marked as pending.
        startRequest();
    }

    @Override
    public void destroy() {
        super.destroy();
        getAdView().destroy();
    }

    @Override
    public boolean isRequesting() {
        // The requesting state comes from the view's own loading flag instead of the base class
        // flag.
        return getAdView().isLoading();
    }

    public static AdSize getSmartBannerSize(Context context) {
        return AdSize.SMART_BANNER;
    }
}
