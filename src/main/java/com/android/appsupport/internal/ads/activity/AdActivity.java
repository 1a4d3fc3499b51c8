/*
 * Base activity that owns an ad controller, creates it in onCreate through the overridable
 * createAdController hook, and forwards resume, pause, destroy and state save and restore to it
 * and to an optional lifecycle helper. loadAd wraps style and unit into an AdHolder, then tags and
 * caches the container and hands it to the controller; when that cannot happen it reports a
 * failure through AdViewHelper. The showAd variants may first show a loading dialog, then let the
 * controller show the ad; without a controller they finish the callback at once. The containers
 * cached by loadAd are passed back to the controller on lifecycle events.
 */
package com.android.appsupport.internal.ads.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;
import com.android.appsupport.internal.ads.AdUnit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdContainer;
import unnamed.AdHolder;
import unnamed.AdPolicy;
import unnamed.AdPreferences;
import unnamed.AdStyle;
import unnamed.AdViewHelper;
import unnamed.LifecycleHandler;
import unnamed.LoadingDialogFragment;
import unnamed.Preconditions;
import unnamed.SimpleAdDisplay;

/**
 * <p>Base activity that hosts an ad controller and forwards lifecycle events to it.</p>
 */
public class AdActivity extends PromoAdActivity {
    protected static final Handler mainHandler = new Handler();
    /**
     * Always false; passed as the first argument of each controller lifecycle call.
     */
    private final boolean isClosing = false;
    /**
     * Holds the containers given to loadAd, keyed by their hashCode as a string, so a container
     * added twice is stored once.
     */
    private final Map<String, ViewGroup> viewCache;
    protected AdContainer adController;
    protected LifecycleHandler adHelper;

    public AdActivity() {
        this.viewCache = new ConcurrentHashMap<>();
    }

    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the controller on creation; subclasses override createAdController to pick a
        // different container.
        this.createAdController();
    }

    /**
     * The default controller is a SimpleAdDisplay whose listener is set with true and a null
     * AdLoadListener.
     */
    protected void createAdController() {
        adController = new SimpleAdDisplay(this);
        adController.setAdListener(true, (AdLoadListener) null);
    }

    @Override
    @CallSuper
    protected void onResume() {
        // The controller and the helper learn of the resume before the framework's own onResume
        // runs.
        if (adController != null) {
            adController.onVisibilityChanged(isClosing, viewCache);
        }
        if (adHelper != null) {
            adHelper.onResume();
        }
        super.onResume();
    }

    @Override
    @CallSuper
    protected void onPause() {
        if (adController != null) {
            adController.onPause(isClosing, viewCache);
        }
        if (adHelper != null) {
            adHelper.onPause();
        }
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        if (adController != null) {
            adController.onActivityStateChanged(isClosing, viewCache);
        }
        // The helper is dropped after destroy so later calls skip it.
        if (adHelper != null) {
            adHelper.onDestroy();
            adHelper = null;
        }
        super.onDestroy();
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(Bundle outState) {
        if (adController != null) {
            adController.handleState(isClosing, outState);
        }
        if (adHelper != null) {
            adHelper.onSaveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (adController != null) {
            adController.handleRestore(isClosing, savedInstanceState);
        }
        if (adHelper != null) {
            adHelper.onRestoreState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Applies the isAdmobEnabled and isFanEnabled overrides to AdPolicy; if a subclass disables
     * both, AdMob is forced on so one network stays enabled.
     */
    void applyAdSettings() {
        boolean admobEnabled = this.isAdmobEnabled();
        boolean fanEnabled = this.isFanEnabled();
        if (!admobEnabled && !fanEnabled) {
            admobEnabled = true;
            fanEnabled = false;
        }
        AdPolicy.setAdmobEnabled(this, admobEnabled);
        AdPolicy.setFanEnabled(this, fanEnabled);
    }

    private void prepareAdView(ViewGroup adContainer, AdHolder request) {
        if (adContainer != null) {
            try {
                AdViewHelper.setAdTag(adContainer, request);
                viewCache.put(String.valueOf(adContainer.hashCode()), adContainer);
            } catch (Throwable ignored) {
            }
        }
    }

    public void loadAd(ViewGroup adContainer) {
        this.loadAd(adContainer, (AdStyle) null);
    }

    public void loadAd(ViewGroup adContainer, AdStyle adStyle) {
        loadAd(adContainer, adStyle, null);
    }

    /**
     * Builds an AdHolder from the style and unit, either of which may be null, then follows the
     * AdHolder overload.
     */
    public void loadAd(ViewGroup adContainer, AdStyle adStyle, AdUnit adUnit) {
        final AdHolder request = new AdHolder.AdHolderBuilder()
                .setMediaInfo(adStyle)
                .setAdInfo(adUnit)
                .build();
        this.loadAd(adContainer, request);
    }

    /**
     * Rejects a null request. Otherwise the container is tagged and cached before the controller
     * sees it, so lifecycle events reach it later. With no controller, the unit's failure is
     * reported instead.
     */
    public void loadAd(ViewGroup adContainer, final AdHolder adRequest) {
        Preconditions.requireNonNull(adRequest, "adRequest must not be null");
        // When isAdUnavailable returns true, the request is reported as failed and nothing is shown.
        if (AdPolicy.isAdUnavailable(this)) {
            this.reportMissingDisplay(adContainer, adRequest);
            return;
        }
        this.prepareAdView(adContainer, adRequest);
        if (adController != null) {
            adController.showAds(adContainer, adRequest);
        } else {
            this.reportInvalidRequest(adContainer, adRequest);
        }
    }

    private void reportInvalidRequest(ViewGroup adContainer, AdHolder adRequest) {
        this.showError(adContainer, adRequest, "AdActivity => invalid ad request.");
    }

    private void reportMissingDisplay(ViewGroup adContainer, AdHolder adRequest) {
        this.showError(adContainer, adRequest, "AdActivity => adDisplay must not be null. The Ad will be display if you set it");
    }

    /**
     * Failures go through AdViewHelper.onAdFailed with the request's unit, and the container is
     * passed as given, possibly null.
     */
    private void showError(ViewGroup adContainer, AdHolder adRequest, String error) {
        if (adRequest != null) {
            AdUnit adInfo = adRequest.getAdInfo();
            AdViewHelper.onAdFailed(adContainer, adInfo, error);
        }
    }

    public boolean isAdLoaded() {
        return adController != null && adController.isCleverAdEnabled();
    }

    public boolean isAdAvailable(int adContainerId, int priority) {
        return adController != null && adController.hasAdPriority(adContainerId, priority);
    }

    public boolean isAdAvailable(int priority) {
        return adController != null && adController.isDelayElapsed(priority);
    }

    /**
     * Shows the ad for the given slot and finishes the activity once the callback reports it is
     * done, which happens at once when no controller exists.
     */
    public void closeAfterAd(int priorityIndex) {
        this.showAd(new AdCallback() {
            @Override
            public void onFinished() {
                AdActivity.this.finish();
            }
        }, priorityIndex);
    }

    public void showAdIfReady(final AdCallback callback) {
        // Uses isAdLoaded as the force flag, so showing is forced only while the controller
        // reports the clever ad enabled.
        this.showAd(callback, this.isAdLoaded());
    }

    public void showAd(final AdCallback callback) {
        this.showAd(callback, 0);
    }

    /**
     * A loading dialog comes first only when the slot's delay has elapsed, getAdDelay is positive
     * and an interstitial is loaded; the controller call then runs from the dialog's dismiss
     * listener. Otherwise the controller is called directly. Without a controller the callback
     * finishes at once, and a null callback is ignored.
     */
    public void showAd(final AdCallback callback, final int index) {
        if (adController != null) {
            if (this.isAdAvailable(index) && this.getAdDelay() > 0 && this.isInterstitialReady()) {
                this.showInterstitial(new LoadingDialogFragment.OnLoadingDismissListener() {
                    @Override
                    public void onDismissed(LoadingDialogFragment fragment) {
                        adController.showAfterDelay(callback, index);
                    }
                });
            } else {
                adController.showAfterDelay(callback, index);
            }
        } else if (callback != null) {
            callback.onFinished();
        }
    }

    public void showAd(final AdCallback callback, final boolean force) {
        if (adController != null) {
            // The dialog path needs force as well as a positive delay and a loaded interstitial,
            // which is why it then shows with force true.
            if (force && this.getAdDelay() > 0 && this.isInterstitialReady()) {
                this.showInterstitial(new LoadingDialogFragment.OnLoadingDismissListener() {
                    @Override
                    public void onDismissed(LoadingDialogFragment fragment) {
                        adController.show(callback, true);
                    }
                });
            } else {
                adController.show(callback, force);
            }
        } else if (callback != null) {
            callback.onFinished();
        }
    }

    public void showAd(final AdCallback callback, final List<AdNetwork> order) {
        if (adController != null) {
            // Unlike the other variants, the dialog path here depends only on the delay and on
            // whether an interstitial is loaded.
            if (this.getAdDelay() > 0 && this.isInterstitialReady()) {
                this.showInterstitial(new LoadingDialogFragment.OnLoadingDismissListener() {
                    @Override
                    public void onDismissed(LoadingDialogFragment fragment) {
                        adController.showWithCandidates(callback, order);
                    }
                });
            } else {
                adController.showWithCandidates(callback, order);
            }
        } else if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * <p>Checks interstitial ad is loaded.</p>
     *
     * @return default is false.
     */
    public boolean isInterstitialReady() {
        return adController != null && adController.isLoaded();
    }

    /**
     * <p>Auto dismiss delay of the loading dialog; 0 skips the dialog.</p>
     */
    public int getAdDelay() {
        // Returns the shared AdConfig default; a subclass returning 0 makes every showAd variant
        // skip the loading dialog.
        return AdConfig.DEFAULT_AD_DELAY;
    }

    public void showInterstitial(
            @NonNull final LoadingDialogFragment.OnLoadingDismissListener callback) {
        this.showInterstitial(callback, this.getAdDelay());
    }

    /**
     * When AdPreferences.isAdPremium is true the dialog is skipped and the listener runs at once
     * with a null fragment. If showing the dialog throws, the listener also gets null so the ad
     * flow still continues, so listeners must accept a null fragment.
     */
    public void showInterstitial(
            @NonNull final LoadingDialogFragment.OnLoadingDismissListener callback,
            int autoDismissDelay) {
        boolean donation = AdPreferences.isAdPremium(this);
        if (donation) {
            callback.onDismissed(null);
        } else {
            try {
                LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance();
                loadingDialog.setOnDismissListener(callback);
                loadingDialog.setAutoDismissDelay(autoDismissDelay);
                loadingDialog.show(this.getSupportFragmentManager(), LoadingDialogFragment.class.getSimpleName());
            } catch (Throwable e) {
                callback.onDismissed(null);
            }
        }
    }

    /**
     * @return Default is <code>true</code>.
     */
    protected boolean isAdmobEnabled() {
        // Override to change which networks applyAdSettings enables.
        return true;
    }

    /**
     * @return Default is <code>false</code>.
     */
    protected boolean isFanEnabled() {
        return false;
    }
}
