/*
 * Wraps an Audience Network NativeAd as a timed request. The caller's NativeAdListener is stored
 * in the base, and the base's nativeAdListener is registered with the SDK, either directly or
 * through a load config. loadAd checks the installer and the placement ID before it loads and
 * starts the timer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

public final class FacebookNativeAd extends FacebookNativeAdBase {

    private final NativeAd nativeAd;
    private NativeAdBase.NativeLoadAdConfig loadConfig;
    private boolean useLoadConfig;

    @Override
    public void setAdListener(AdListener listener) {
        // The listener must be a NativeAdListener; otherwise the cast throws ClassCastException.
        setNativeAdListener((NativeAdListener) listener);
    }

    @Override
    public Ad getAd() {
        return getNativeAd();
    }

    public FacebookNativeAd(Context context, String placementId) {
        this(context, placementId, false);
    }

    public FacebookNativeAd(Context context, String placementId, boolean useLoadConfig) {
        nativeAd = new NativeAd(context, placementId);
        this.useLoadConfig = useLoadConfig;
        playStoreVerified = isFromPlayStore(context);
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAdListener(NativeAdListener nativeAdListener) {
        // The parameter shadows the inherited field: the parameter is the caller's listener,
        // stored by super, and this.nativeAdListener is the forwarding listener given to the SDK.
        super.setAdListener(nativeAdListener);
        if(useLoadConfig) {
            loadConfig = getNativeAd()
                    .buildLoadAdConfig()
                    .withAdListener(this.nativeAdListener)
                    .build();
        } else {
            getNativeAd().setAdListener(this.nativeAdListener);
        }
    }

    public void loadAd() {
        if(!playStoreVerified) {
            adListenerProxy.onError(getNativeAd(), playStoreError);
        } else if (TextUtils.isEmpty(getPlacementId())) {
            reportEmptyUnitId();
            adListenerProxy.onError(getNativeAd(), placementIdError);
        } else {
            // Without a config, as when no listener was set in load-config mode, a plain load
            // runs.
            if(useLoadConfig && loadConfig!=null) getNativeAd().loadAd(loadConfig);
            else getNativeAd().loadAd();
            startRequest();
        }
    }

    @Override
    public boolean isAdInvalidated() {
        return getNativeAd().isAdInvalidated();
    }

    @Override
    public boolean isFinished() {
        // The SDK's loaded flag decides isFinished, which the base onTimeout checks before it
        // reports a timeout.
        return getNativeAd().isAdLoaded();
    }

    @Override
    public void destroy() {
        super.destroy();
        getNativeAd().destroy();
    }

    public String getPlacementId() {
        return getNativeAd().getPlacementId();
    }
}
