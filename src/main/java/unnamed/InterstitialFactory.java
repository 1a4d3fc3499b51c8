/*
 * Lazily creates one process-wide InterstitialCallbacks, choosing the implementation from the
 * container's type and whether the context is an Activity. The first call decides, and later calls
 * return the same object whatever context and container they pass.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class InterstitialFactory {

    private static InterstitialCallbacks sInstance;


    public static InterstitialCallbacks getInstance(Context context, AdContainer adContainer) {
        synchronized (InterstitialFactory.class) {
            boolean isActivity = context instanceof Activity;
            if (sInstance == null) {
                // Activity-bound implementations need an Activity context; otherwise the default loader is used.
                int mode;
                if (adContainer instanceof CleverAdContainer) {
                    // For example, a CleverAdContainer with a non-Activity context gets mode 0 and
                    // so the default InterstitialAdLoader.
                    mode = isActivity ? 1 : 0;
                } else if (adContainer instanceof ActivityInterstitialConfig) {
                    mode = isActivity ? 2 : 0;
                } else if (adContainer instanceof ContextConfig) {
                    // ContextConfig needs no Activity, so mode 3 is chosen for any context.
                    mode = 3;
                } else {
                    mode = 0;
                }
                try {
                    switch(mode) {
                        case 0:
                        default:
                            sInstance = new InterstitialAdLoader(context);
                            break;
                        case 1:
                            sInstance = new LifecycleInterstitialAdLoader((Activity) context);
                            break;
                        case 2:
                            sInstance = new ActivityInterstitial((Activity) context);
                            break;
                        case 3:
                            sInstance = new LegacyInterstitial(context);
                    }
                } catch (Throwable th) {
                    // If the chosen constructor throws, the default loader is built instead. An
                    // exception from this fallback itself would still propagate.
                    sInstance = new InterstitialAdLoader(context);
                }
            }
        }
        // Read outside the lock. Once assigned, this class never changes the value.
        return sInstance;
    }
}
