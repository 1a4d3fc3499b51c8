/*
 * Routes banner, native and rectangle display, ad-network lookup and priority to an
 * AdDisplayManager built around this instance. When that manager has no host, it falls back to the
 * ContextConfig load chains. Lifecycle overrides always run the superclass step first. They then
 * forward to adLoader, the loader the superclass holds, but only when it is non-null and the
 * boolean flag allows it. Each public show method has a package-level fallback that calls the
 * matching super method, so the fallback reaches ContextConfig's version rather than this class's
 * override.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;
import java.util.Map;

@Deprecated
public class ActivityInterstitialConfig extends ContextConfig {
    /**
     * Assigned once in the constructor with this instance. The null checks below only matter if an
     * override runs before that assignment, for example during the superclass constructor, when
     * Java has not yet set this field.
     */
    private final AdDisplayManager cleverController;

    public ActivityInterstitialConfig(Context activityContext) {
        super(activityContext);
        cleverController = new AdDisplayManager(this);
    }

    /**
     * When a loader exists, it is started, enabled or disabled by refreshAd, and then asked to
     * load, reporting to adListener. Without a loader, the superclass handles the whole request.
     */
    @Override
    public void setAdListener(boolean refreshAd, AdLoadListener adListener) {
        if (adLoader != null) {
            adLoader.onStart();
            adLoader.setEnabled(refreshAd);
            adLoader.loadAd(adListener);
        } else {
            super.setAdListener(refreshAd, adListener);
        }
    }

    /**
     * Resumes the loader only when viewGroupInvisible is false. When it is true, only the
     * superclass step runs; onPause below follows the same rule.
     */
    @Override
    public void onVisibilityChanged(boolean viewGroupInvisible, Map<String, ViewGroup> adHolderMap) {
        super.onVisibilityChanged(viewGroupInvisible, adHolderMap);
        if (!viewGroupInvisible && adLoader != null) {
            adLoader.onResume();
        }
    }

    @Override
    public void onPause(boolean viewGroupInvisible, Map<String, ViewGroup> adHolderMap) {
        super.onPause(viewGroupInvisible, adHolderMap);
        if (!viewGroupInvisible && adLoader != null) {
            adLoader.onPause();
        }
    }

    /**
     * Unlike the loader hooks, this passes the flag itself to the manager, so the manager is told
     * to recycle for both values.
     */
    @Override
    public void onActivityStateChanged(boolean viewGroupInvisible, Map<String, ViewGroup> adHolderMap) {
        super.onActivityStateChanged(viewGroupInvisible, adHolderMap);
        if (cleverController != null) {
            cleverController.recycleListeners(viewGroupInvisible);
        }
    }

    /**
     * Writes loader state into bundle only when disableAutoLife is false. handleRestore uses the
     * same test, so state is read back under the same condition it was saved.
     */
    @Override
    public void handleState(boolean disableAutoLife, Bundle bundle) {
        super.handleState(disableAutoLife, bundle);
        if (!disableAutoLife && adLoader != null) {
            adLoader.saveState(bundle);
        }
    }

    @Override
    public void handleRestore(boolean disableAutoLife, Bundle bundle) {
        super.handleRestore(disableAutoLife, bundle);
        if (!disableAutoLife && adLoader != null) {
            adLoader.restoreState(bundle);
        }
    }

    /**
     * set ad priority
     */
    @Override
    public void setDefaultCleverAdPriority(List<AdNetwork> adPriority, List<AdNetwork> listSender,
                                   boolean forceLoadAd, boolean swapListSenderWithAd) {
        // Without a manager, the priority lists are not stored: settings are reapplied and a debug
        // line is logged instead.
        if (cleverController != null) {
            cleverController.setDefaultPriority(adPriority, listSender, forceLoadAd, swapListSenderWithAd);
        } else {
            applyAdSettings();
            AdLog.debug(ActivityInterstitialConfig.class.getSimpleName() + ", setDefaultCleverAdPriority(...): adPriority must not be null");
        }
    }

    /**
     * Delegates to the manager. The ContextConfig fallback returns DEFAULT for every input.
     */
    @Override
    public AdNetwork getAdAt(int adUserValue, boolean calledFromAny) {
        if (cleverController == null) return super.getAdAt(adUserValue, calledFromAny);
        return cleverController.getAd(adUserValue, calledFromAny);
    }

    @Override
    public int getPriority(boolean forceMax) {
        // The manager's getAdSize result is used as the priority. The ContextConfig fallback
        // returns 2 for either flag value.
        if (cleverController == null) return super.getPriority(forceMax);
        return cleverController.getAdSize(forceMax);
    }


    @Override
    public void showNativeBanner(final ViewGroup container, final AdHolder adHolder) {
        // A manager with no host cannot display, so the ContextConfig chain is used instead. The
        // same test guards showNativeLargeBanner, showAds and showRectangleBanner.
        if (cleverController == null || !cleverController.hasHost()) {
            showNativeBannerFallback(container, adHolder);
            return;
        }
        cleverController.displayNativeBannerAd(container, adHolder);
    }

    /**
     * Calls super explicitly. Calling showNativeBanner here would dispatch back to the override
     * above and, with no host, come straight back into this method again.
     */
    @Override
    void showNativeBannerFallback(ViewGroup container, AdHolder adHolder) {
        super.showNativeBanner(container, adHolder);
    }

    @Override
    public void showNativeLargeBanner(final ViewGroup container, final AdHolder adHolder) {
        if (cleverController == null || !cleverController.hasHost()) {
            showNativeLargeFallback(container, adHolder);
            return;
        }
        cleverController.displayNativeLargeAd(container, adHolder);
    }

    @Override
    void showNativeLargeFallback(ViewGroup container, AdHolder adHolder) {
        super.showNativeLargeBanner(container, adHolder);
    }

    @Override
    public void showAds(final ViewGroup container, final AdHolder adHolder) {
        if (cleverController == null || !cleverController.hasHost()) {
            showBannerFallback(container, adHolder);
            return;
        }
        cleverController.displayBannerAd(container, adHolder);
    }

    @Override
    void showBannerFallback(ViewGroup container, AdHolder adHolder) {
        super.showAds(container, adHolder);
    }

    @Override
    public void showRectangleBanner(final ViewGroup container, final AdHolder adHolder) {
        if (cleverController == null || !cleverController.hasHost()) {
            showRectangleFallback(container, adHolder);
            return;
        }
        cleverController.displayRectangleAd(container, adHolder);
    }

    @Override
    void showRectangleFallback(ViewGroup container, AdHolder adHolder) {
        super.showRectangleBanner(container, adHolder);
    }

    @Override
    void showWithConfig(ViewGroup container, AdConfig config) {
        super.showWithConfig(container, config);
    }
}
