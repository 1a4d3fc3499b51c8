/*
 * Works like ActivityInterstitialConfig, except that before loading it limits the loader's
 * candidate networks to ADM first and FAN second.
 */
package unnamed;

import android.app.Activity;

import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.Arrays;

/**
 * BaseAdDisplay of ADM first, then Fan as backup
 */
@Deprecated
public class AdmFanAdDisplay extends ActivityInterstitialConfig {
    public AdmFanAdDisplay(Activity activityContext) {
        super(activityContext);
    }

    @Override
    public void setAdListener(boolean refreshAd, AdLoadListener adListener) {
        if (adLoader != null) {
            // Sets the ordered candidate list in place of the parent's onStart call, and does so
            // before enabling and loading.
            adLoader.onCandidatesLoaded(Arrays.asList(AdNetwork.ADM, AdNetwork.FAN));
            adLoader.setEnabled(refreshAd);
            adLoader.loadAd(adListener);
        } else {
            super.setAdListener(refreshAd, adListener); // run default
        }
    }
}
