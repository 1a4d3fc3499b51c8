/*
 * Subclasses wrap one SDK ad object, check the installer once in their constructor, and register
 * adListenerProxy with the SDK instead of the caller's listener. Load results pass through
 * finishLoaded or finishFailed and reach the caller only when the timed request has not timed out,
 * while clicks and impressions go straight through. On timeout, the caller receives timeoutError
 * against getAd().
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.appsupport.internal.ads.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Shared base for audience network wrappers: fixed error codes 9001 to 9003, a timed request, and
 * a proxy that drops results after a timeout.
 */
abstract class FacebookAdBase<T extends Ad, Z extends AdListener> extends TimedAdRequest {
    static final AdError placementIdError = new AdError(AdErrors.INVALID_ID, "Placement ID cannot be empty");
    static final AdError playStoreError = new AdError(9003, "This app not installed from play store");
    private static final AdError timeoutError = new AdError(AdErrors.AD_TIME_OUT, "Ad request timed out.");
    /**
     * Subclass constructors overwrite this with the result of isFromPlayStore; their loadAd
     * reports playStoreError while it is false.
     */
    boolean playStoreVerified = true;

    public abstract T getAd();
    Z adListener;

    public void setAdListener(Z adListener) {
        this.adListener = adListener;
    }

    final AdListener adListenerProxy = new AdListener() {
        @Override
        public void onError(final Ad ad, final AdError adError) {
            finishFailed(new Callback<AdError>(adError) {
                @Override
                protected void onResult(boolean timedOut) {
                    if (adListener != null && !timedOut) {
                        // The error is reported against getAd(), not the ad passed to the
                        // callback.
                        adListener.onError(getAd(), value);
                    }
                }
            });
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            // The loaded ad handed to the caller is the one from the callback, unlike in onError.
            finishLoaded(new Callback<Ad>(ad) {
                @Override
                protected void onResult(boolean timedOut) {
                    if (adListener != null && !timedOut) {
                        adListener.onAdLoaded(value);
                    }
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Clicks and impressions bypass the timed request and are forwarded even after a
            // timeout.
            if (adListener != null) {
                adListener.onAdClicked(ad);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (adListener != null) {
                adListener.onLoggingImpression(ad);
            }
        }
    };

    @Override
    public void destroy() {
        reportDestroyed();
        completeRequest();
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        // A timeout is reported when the request has not finished, or when the SDK says the ad is
        // invalidated even though it finished.
        if (adListener != null && (!isFinished() || isAdInvalidated())) {
            adListener.onError(getAd(), timeoutError);
        }
    }

    // The configured value is a comma separated list of installer patterns; an unknown installer passes
    boolean isFromPlayStore(Context context) {
        if (!TextUtils.isEmpty(AdConfig.fbInstaller)
                && !AdConfig.fbInstaller.contains("unused")) {
            try {
                // Commas become regex alternation, so a setting of a.b,c.d matches an installer
                // named exactly a.b or c.d; matches() needs the whole name, and each dot matches
                // any character.
                String regex = AdConfig.fbInstaller.replace(",", "|");
                PackageManager packageManager = context.getPackageManager();
                String pkgName = packageManager.getInstallerPackageName(context.getPackageName());
                // A null or empty installer name, an exception, an empty setting or a setting
                // containing unused all fall through to true.
                if (!TextUtils.isEmpty(pkgName)) return pkgName.matches(regex);
            }catch (Throwable ignored) {}
        }
        return true;
    }

    public abstract boolean isAdInvalidated();
}
