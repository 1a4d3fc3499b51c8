/*
 * Extends SimpleAdDisplay so that ad-list setup, lookups and display are routed through an
 * AdDisplayManager bound to this container. Each public show method asks the manager to display
 * the ad when the manager has a host, and otherwise calls a package-private fallback that runs the
 * superclass version. Lifecycle overrides first run the superclass step, then pass the event to
 * the inherited adLoader when a loader exists and the flag is false.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;
import java.util.Map;

public class CleverAdContainer extends SimpleAdDisplay {
	
	/**
	 * Field initializers run only after super(context) returns, so this field is still null if the
	 * superclass constructor calls an override here; the null checks send such calls down the
	 * superclass path.
	 */
	private final AdDisplayManager cleverAdManager = new AdDisplayManager(this);

	public CleverAdContainer(Context context) {
		super(context);
	}

	@Override
	public void setAdListener(boolean enabled, AdLoadListener adListener) {
		// When a loader exists, the superclass listener handling is skipped: the loader is
		// started, enabled or disabled, and then asked to load with the given listener.
		if (adLoader != null) {
			adLoader.onStart();
			adLoader.setEnabled(enabled);
			adLoader.loadAd(adListener);
		} else {
			super.setAdListener(enabled, adListener);
		}
	}

	@Override
	public void onPause(boolean goAhead, Map<String, ViewGroup> showADsEnabled) {
		super.onPause(goAhead, showADsEnabled);

		if (!goAhead) {
			if (adLoader != null) {
				adLoader.onPause();
			}
		}
	}

	@Override
	public void onVisibilityChanged(boolean goAhead, Map<String, ViewGroup> showADsEnabled) {
		super.onVisibilityChanged(goAhead, showADsEnabled);

		// A false flag here resumes the loader, while in onPause a false flag pauses it.
		if (!goAhead) {
			if (adLoader != null) {
				adLoader.onResume();
			}
		}
	}

    @Override
    public void onActivityStateChanged(boolean goAhead, Map<String, ViewGroup> showADsEnabled) {
        super.onActivityStateChanged(goAhead, showADsEnabled);

        if (cleverAdManager != null) {
            // The flag is passed to the manager unchanged, and no adLoader call is made for this
            // event.
            cleverAdManager.recycleListeners(goAhead);
        }
	}

	@Override
	public void handleState(boolean isResumed, Bundle savedInstanceState) {
		super.handleState(isResumed, savedInstanceState);

		// State is written to the bundle only when isResumed is false, and only after the
		// superclass has handled it.
		if (!isResumed) {
			if (adLoader != null) {
				adLoader.saveState(savedInstanceState);
			}
		}
	}

	@Override
	public void handleRestore(boolean goAhead, Bundle savedInstanceState) {
		super.handleRestore(goAhead, savedInstanceState);

		if (!goAhead) {
			if (adLoader != null) {
				adLoader.restoreState(savedInstanceState);
			}
		}
	}

	@Override
	public void setDefaultCleverAdPriority(List<AdNetwork> cleverAdList,
			List<AdNetwork> normalAdList, boolean isCleverAdEnabled, boolean isNormalAdEnabled) {
		if (cleverAdManager != null) {
			cleverAdManager.setDefaultPriority(cleverAdList, normalAdList, isCleverAdEnabled, isNormalAdEnabled);
		} else {
			// Without a manager, the given lists and flags are not stored; only the container's
			// own settings are reapplied, and a debug line is logged.
			applyAdSettings();
			AdLog.debug(CleverAdContainer.class.getSimpleName() + ", setDefaultCleverAdPriority(...): adPriority must not be null");
		}
	}

	@Override
	public AdNetwork getAdAt(int index, boolean clever) {
		if (cleverAdManager != null) {
			return cleverAdManager.getAd(index, clever);
		} else {
			return super.getAdAt(index, clever);
		}
	}

	@Override
	public int getPriority(boolean clever) {
		if (cleverAdManager != null) {
			// The value is the number of ads in the chosen list, as counted by the manager.
			return cleverAdManager.getAdSize(clever);
		} else {
			return super.getPriority(clever);
		}
	}

	// Each public show method goes through the manager when it has a host, otherwise
	// through the package-private method that calls the superclass implementation.
	@Override
	public void showNativeBanner(ViewGroup container, AdHolder adHolder) {
        if (cleverAdManager != null && cleverAdManager.hasHost()) {
            cleverAdManager.displayNativeBannerAd(container, adHolder);
        } else {
            showNativeBannerFallback(container, adHolder);
        }
	}

    /**
     * Calling super directly bypasses this class's showNativeBanner, so the fallback cannot loop
     * back into the host check.
     */
    @Override
   	void showNativeBannerFallback(ViewGroup container, AdHolder adHolder) {
   		super.showNativeBanner(container, adHolder);
   	}

	@Override
	public void showNativeLarge(ViewGroup container, AdHolder adHolder) {
        if (cleverAdManager != null && cleverAdManager.hasHost()) {
            cleverAdManager.displayNativeLargeAd(container, adHolder);
        } else {
            showNativeLargeFallback(container, adHolder);
        }
	}

    @Override
   	void showNativeLargeFallback(ViewGroup container, AdHolder adHolder) {
   		super.showNativeLarge(container, adHolder);
   	}

	@Override
	public void showAds(ViewGroup container, AdHolder adHolder) {
        if (cleverAdManager != null && cleverAdManager.hasHost()) {
            cleverAdManager.displayBannerAd(container, adHolder);
        } else {
            showBannerFallback(container, adHolder);
        }
	}

    @Override
   	void showBannerFallback(ViewGroup container, AdHolder adHolder) {
   		super.showAds(container, adHolder);
   	}

	@Override
	public void showRectangleBanner(ViewGroup container, AdHolder adHolder) {
		if (cleverAdManager != null && cleverAdManager.hasHost()) {
			cleverAdManager.displayRectangleAd(container, adHolder);
		} else {
			showRectangleFallback(container, adHolder);
		}
	}

	@Override
	void showRectangleFallback(ViewGroup container, AdHolder adHolder) {
		super.showRectangleBanner(container, adHolder);
	}

    @Override
    public void showWithAdConfig(ViewGroup container, AdConfig adConfig) {
        // An ad built from a config is shown by the manager's displayNetAd when the manager has a
        // host; otherwise showWithConfig passes the same config to the superclass.
        if (cleverAdManager != null && cleverAdManager.hasHost()) {
            cleverAdManager.displayNetAd(container, adConfig);
        } else {
            showWithConfig(container, adConfig);
        }
    }

    @Override
   	void showWithConfig(ViewGroup container, AdConfig adConfig) {
   		super.showWithAdConfig(container, adConfig);
   	}
}
