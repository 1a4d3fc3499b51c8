/*
 * Declares what an ad container offers: reading ads by index and list size from either the clever
 * or the normal list, showing ads in a view group or through a callback, setting both lists and
 * their enabled flags, and taking lifecycle events such as pause, visibility change, state save
 * and restore.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewGroup;

import com.android.appsupport.internal.ads.AdCallback;
import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;
import java.util.Map;

public interface AdContainer{

    /**
     * CleverAdContainer implements this as the size of the list chosen by the flag, taken from its
     * manager, rather than as a priority rank.
     */
    int getPriority(boolean clever);

    AdNetwork getAdAt(int index, boolean clever);

    void showAds(ViewGroup container, AdHolder adHolder);

    void showAfterDelay(AdCallback callback, int delayMs);

    void showWithCandidates(AdCallback callback, List<AdNetwork> adsList);

    void show(AdCallback callback, boolean force);

    /**
     * Sets the clever and normal ad lists and whether each of them is enabled.
     */
    void setDefaultCleverAdPriority(List<AdNetwork> cleverAdList,
                                     List<AdNetwork> normalAdList,
                                     boolean isCleverAdEnabled,
                                     boolean isNormalAdEnabled);

    void handleState(boolean isResumed, Bundle savedInstanceState);

    void setAdListener(boolean enabled, AdLoadListener adListener);

    void onVisibilityChanged(boolean isTop, Map<String, ViewGroup> showADsEnabled);

    boolean isCleverAdEnabled();

    boolean isDelayElapsed(int delayMs);

    boolean hasAdPriority(int index, int priority);

    void handleRestore(boolean goAhead, Bundle savedInstanceState);

    void onPause(boolean goAhead, Map<String, ViewGroup> showADsEnabled);

    boolean isLoaded();

    void onActivityStateChanged(boolean goAhead, Map<String, ViewGroup> showADsEnabled);

}
