package unnamed;

import android.app.Activity;

import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.Collections;

/**
 * The DFP splash screen's display: the DFP container, whose interstitial loader leaves AdMob out,
 * as the DFP splash screen's priorities do.
 */
public class DfpSplashAdContainer extends ActivityInterstitialConfig {
    public DfpSplashAdContainer(Activity activityContext) {
        super(activityContext);
    }

    @Override
    public void setAdListener(boolean refreshAd, AdLoadListener adListener) {
        // With no loader, the parent's behaviour runs unchanged. Otherwise the candidates are
        // given first, then the enabled state, and only then does the load start.
        if (adLoader != null) {
            adLoader.onCandidatesLoaded(Collections.singletonList(AdNetwork.ADM));
            adLoader.setEnabled(refreshAd);
            adLoader.loadAd(adListener);
        } else {
            super.setAdListener(refreshAd, adListener);
        }
    }
}
