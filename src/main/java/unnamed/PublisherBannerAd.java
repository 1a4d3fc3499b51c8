/*
 * Wraps a PublisherAdView as a timed request. setListener stores the caller's listener and
 * registers the inherited proxyListener on the view. loadAd fails with INVALID_ID when no unit ID
 * was set; otherwise it loads and starts the timer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class PublisherBannerAd extends AdListenerAdapter<PublisherAdView> {

    private final PublisherAdView publisherAdView;

    public PublisherBannerAd(Context context) {
        publisherAdView = new PublisherAdView(context);
    }

    public PublisherAdView getPublisherAdView() {
        return publisherAdView;
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
    }

    @Override
    public void setListener(AdListener listener) {
        super.setListener(listener);
        // The view gets the proxy, not the caller's listener, so loads and failures that come
        // after a timeout are dropped.
        getPublisherAdView().setAdListener(proxyListener);
    }

    public String getAdUnitId() {
        return getPublisherAdView().getAdUnitId();
    }

    public void setAdUnitId(String unitId) {
        getPublisherAdView().setAdUnitId(unitId);
    }

    public void setAdSizes(AdSize... sizes) {
        getPublisherAdView().setAdSizes(sizes);
    }

    public void loadAd(PublisherAdRequest request) {
        if (TextUtils.isEmpty(getAdUnitId())) {
            reportEmptyUnitId();
            proxyListener.onAdFailedToLoad(AdErrors.INVALID_ID);
        } else {
            getPublisherAdView().loadAd(request);
            startRequest();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Base cleanup runs before the view is destroyed.
        getPublisherAdView().destroy();
    }

    @Override
    public boolean isRequesting() {
        // The request state comes from the view's isLoading(), not from the timed request.
        return getPublisherAdView().isLoading();
    }
}
