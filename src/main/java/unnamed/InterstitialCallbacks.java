/*
 * Declares the contract of an interstitial controller: lifecycle hooks, loading with a listener,
 * several ways to show an ad (forced, delayed, or with a network list), readiness checks,
 * enabling, and saving or restoring state through a Bundle.
 */
package unnamed;

import android.os.Bundle;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;

public interface InterstitialCallbacks {
    void onPause();
    void onResume();
    void onStart();
    void loadAd(AdLoadListener listener);
    /**
     * Shows only when force is true; otherwise the callback finishes at once.
     */
    void show(AdCallback callback, boolean force);
    void showAfterDelay(AdCallback callback, int delay);
    boolean isAdReady();
    boolean isDelayElapsed(int delay);
    void saveState(Bundle outState);
    void restoreState(Bundle state);
    void setEnabled(boolean enabled);
    void onCandidatesLoaded(List<AdNetwork> candidates);
    void showWithCandidates(AdCallback callback, List<AdNetwork> candidates);
}
