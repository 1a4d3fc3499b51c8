/*
 * Wraps an Audience Network NativeBannerAd the same way the native ad wrapper does. The caller's
 * listener is kept in the base, and the forwarding nativeAdListener from FacebookNativeAdBase goes
 * to the SDK. loadAd checks the installer, then the placement ID, before it loads and starts the
 * timer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

public final class FacebookNativeBannerAd extends FacebookNativeAdBase {

    private NativeBannerAd nativeBannerAd;
    private NativeAdBase.NativeLoadAdConfig loadConfig;
    private boolean useLoadConfig;

    @Override
    public void setAdListener(AdListener listener) {
        // Throws ClassCastException unless the listener is a NativeAdListener.
        setNativeAdListener((NativeAdListener) listener);
    }

    @Override
    public Ad getAd() {
        return getNativeBannerAd();
    }

    public FacebookNativeBannerAd(Context context, String placementId) {
        this(context, placementId, false);
    }

    public FacebookNativeBannerAd(Context context, String placementId, boolean useLoadConfig) {
        nativeBannerAd = new NativeBannerAd(context, placementId);
        this.useLoadConfig = useLoadConfig;
        playStoreVerified = isFromPlayStore(context);
    }

    public NativeBannerAd getNativeBannerAd() {
        return nativeBannerAd;
    }

    public void setNativeAdListener(NativeAdListener nativeAdListener) {
        // The parameter shadows the inherited field, so this.nativeAdListener below is the
        // forwarding listener, while the parameter is stored by super as the caller's listener.
        super.setAdListener(nativeAdListener);
        if(useLoadConfig) {
            loadConfig = getNativeBannerAd()
                    .buildLoadAdConfig()
                    .withAdListener(this.nativeAdListener)
                    .build();
        } else {
            getNativeBannerAd().setAdListener(this.nativeAdListener);
        }
    }

    public void loadAd() {
        if(!playStoreVerified) {
            // Early failures go through the proxy and start no request.
            adListenerProxy.onError(getNativeBannerAd(), playStoreError);
        } else if (TextUtils.isEmpty(getPlacementId())) {
            reportEmptyUnitId();
            adListenerProxy.onError(getNativeBannerAd(), placementIdError);
        } else {
            if(useLoadConfig && loadConfig!=null) getNativeBannerAd().loadAd(loadConfig);
            else getNativeBannerAd().loadAd();
            startRequest();
        }
    }

    @Override
    public boolean isAdInvalidated() {
        return getNativeBannerAd().isAdInvalidated();
    }

    @Override
    public boolean isFinished() {
        // isFinished follows the SDK's loaded flag, which the base onTimeout reads.
        return getNativeBannerAd().isAdLoaded();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Base cleanup runs before the SDK object is destroyed.
        getNativeBannerAd().destroy();
    }

    public String getPlacementId() {
        return getNativeBannerAd().getPlacementId();
    }
}
