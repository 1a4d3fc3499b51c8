/*
 * Activity-bound display that, when its inherited interstitial loader exists, hands it the FAN and
 * MAD candidate networks, then sets its enabled flag and starts a load; otherwise the parent class
 * handles the call.
 */
package unnamed;

import android.app.Activity;

import com.android.appsupport.internal.ads.AdLoadListener;
import com.android.appsupport.internal.ads.AdNetwork;

import java.util.Arrays;

public class ActivityAdDisplay extends CleverAdContainer {

    public ActivityAdDisplay(Activity context) {
        super(context);
    }

    @Override
    public void setAdListener(boolean showAds, AdLoadListener listener) {
        if (adLoader != null) {
            adLoader.onCandidatesLoaded(Arrays.asList(AdNetwork.FAN, AdNetwork.MAD));
            adLoader.setEnabled(showAds);
            adLoader.loadAd(listener);
        } else {
            // Reached when InterstitialFactory gave this display no loader.
            super.setAdListener(showAds, listener);
        }
    }
}
