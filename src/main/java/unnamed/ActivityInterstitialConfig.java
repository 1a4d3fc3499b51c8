package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdListener2;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;
import java.util.Map;

@Deprecated
public class ActivityInterstitialConfig extends ContextConfig {
    /**
     * Assigned only after the super constructor returns, so overrides called while ContextConfig
     * is being built see null. Every use below checks for that.
     */
    private final AdDisplayManager cleverController;

    public ActivityInterstitialConfig(Context activityContext) {
        super(activityContext);
        cleverController = new AdDisplayManager(this);
    }

    /**
     * An existing loader is reused: it is reset, then given the new visibility and listener. Only
     * when there is no loader does the base class handle the load.
     */
    @Override
    public void loadAd(boolean refreshAd, AdListener2 adListener) {
        if (adLoader != null) {
            adLoader.reset();
            adLoader.setVisible(refreshAd);
            adLoader.setAdListener(adListener);
        } else {
            super.loadAd(refreshAd, adListener);
        }
    }

    /**
     * The loader resumes and pauses only when the view group is visible.
     */
    @Override
    public void onResume(boolean viewGroupInvisible, Map<String, ViewGroup> adHolderMap) {
        super.onResume(viewGroupInvisible, adHolderMap);
        if (!viewGroupInvisible && adLoader != null) {
            adLoader.resume();
        }
    }

    @Override
    public void onPause(boolean viewGroupInvisible, Map<String, ViewGroup> adHolderMap) {
        super.onPause(viewGroupInvisible, adHolderMap);
        if (!viewGroupInvisible && adLoader != null) {
            adLoader.pause();
        }
    }

    /**
     * ContextConfig recycles its own listeners first, then the controller gets the same flag.
     */
    @Override
    public void onVisibilityChanged(boolean viewGroupInvisible, Map<String, ViewGroup> adHolderMap) {
        super.onVisibilityChanged(viewGroupInvisible, adHolderMap);
        if (cleverController != null) {
            cleverController.recycleListeners(viewGroupInvisible);
        }
    }

    /**
     * State goes through the loader only when disableAutoLife is false.
     */
    @Override
    public void onSaveState(boolean disableAutoLife, Bundle bundle) {
        super.onSaveState(disableAutoLife, bundle);
        if (!disableAutoLife && adLoader != null) {
            adLoader.saveState(bundle);
        }
    }

    @Override
    public void onRestoreState(boolean disableAutoLife, Bundle bundle) {
        super.onRestoreState(disableAutoLife, bundle);
        if (!disableAutoLife && adLoader != null) {
            adLoader.restoreState(bundle);
        }
    }

    /**
     * set ad priority
     */
    @Override
    public void setDefaultPriority(List<AdNetwork> adPriority, List<AdNetwork> listSender,
                                   boolean forceLoadAd, boolean swapListSenderWithAd) {
        // Priority goes to the controller. Without one, ad settings are applied directly and the
        // call is only logged.
        if (cleverController != null) {
            cleverController.setDefaultPriority(adPriority, listSender, forceLoadAd, swapListSenderWithAd);
        } else {
            applyAdSettings();
            AdLog.debug(ActivityInterstitialConfig.class.getSimpleName() + ", setDefaultCleverAdPriority(...): adPriority must not be null");
        }
    }

    @Override
    public AdNetwork selectAdType(int adUserValue, boolean calledFromAny) {
        if (cleverController == null) return super.selectAdType(adUserValue, calledFromAny);
        return cleverController.getAd(adUserValue, calledFromAny);
    }

    @Override
    public int getMaxAdCount(boolean forceMax) {
        if (cleverController == null) return super.getMaxAdCount(forceMax);
        return cleverController.getAdSize(forceMax);
    }


    /**
     * Shows through the controller only when it has a host; otherwise the ContextConfig chain
     * runs.
     */
    @Override
    public void showNativeBanner(final ViewGroup container, final AdHolder adHolder) {
        if (cleverController == null || !cleverController.hasHost()) {
            showNativeBannerDefault(container, adHolder);
            return;
        }
        cleverController.displayNativeBannerAd(container, adHolder);
    }

    /**
     * Calls super explicitly, because calling the overridden showNativeBanner would come back here
     * whenever there is no host.
     */
    @Override
    void showNativeBannerDefault(ViewGroup container, AdHolder adHolder) {
        super.showNativeBanner(container, adHolder);
    }

    @Override
    public void showNativeLargeBanner(final ViewGroup container, final AdHolder adHolder) {
        if (cleverController == null || !cleverController.hasHost()) {
            showNativeLargeDefault(container, adHolder);
            return;
        }
        cleverController.displayNativeLargeAd(container, adHolder);
    }

    @Override
    void showNativeLargeDefault(ViewGroup container, AdHolder adHolder) {
        super.showNativeLargeBanner(container, adHolder);
    }

    @Override
    public void showSmallBanner2(final ViewGroup container, final AdHolder adHolder) {
        if (cleverController == null || !cleverController.hasHost()) {
            showSmallBanner2Default(container, adHolder);
            return;
        }
        cleverController.displayBannerAd(container, adHolder);
    }

    @Override
    void showSmallBanner2Default(ViewGroup container, AdHolder adHolder) {
        super.showSmallBanner2(container, adHolder);
    }

    @Override
    public void showRectangleBanner(final ViewGroup container, final AdHolder adHolder) {
        if (cleverController == null || !cleverController.hasHost()) {
            showRectangleBannerDefault(container, adHolder);
            return;
        }
        cleverController.displayRectangleAd(container, adHolder);
    }

    @Override
    void showRectangleBannerDefault(ViewGroup container, AdHolder adHolder) {
        super.showRectangleBanner(container, adHolder);
    }

    @Override
    void showWithConfig(ViewGroup container, AdConfig config) {
        super.showWithConfig(container, config);
    }
}
