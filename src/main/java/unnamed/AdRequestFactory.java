/*
 * Builds ad requests for the banner and publisher paths, choosing the personalized or
 * non-personalized variant from stored consent. Without a context, outside the EEA, or on any
 * error while reading consent, the personalized variant is used.
 */
package unnamed;

import android.content.Context;

import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AdRequestFactory {

    public static AdRequest createAdRequest(Context context) {
        boolean initialized = true;
        if (context != null) {
            initialized = AdRequestFactory.canShowPersonalizedAds(context);
        }
        // A null context skips the consent check and yields the personalized request.
        return (initialized) ? BannerAdHelper.buildAdRequest() : BannerAdHelper.buildNpaAdRequest();
    }

    public static PublisherAdRequest createPublisherAdRequest(Context context) {
        boolean initialized = true;
        if (context != null) {
            initialized = AdRequestFactory.canShowPersonalizedAds(context);
        }
        return (initialized) ? DfpAds.buildRequest() : DfpAds.buildRequestWithNpa();
    }

    public static boolean canShowPersonalizedAds(Context context) {
        boolean canShow = true;
        if (context != null) {
            try {
                // Consent is only checked inside the EEA
                if (AdPreferences.isConsentLocationInEea(context)) {
                    ConsentStatus[] values = ConsentStatus.values();
                    // The stored value is a ConsentStatus ordinal; -1 (nothing stored) or an
                    // out-of-range index leaves canShow true, while any valid index other than
                    // PERSONALIZED's switches to non-personalized.
                    int whichInt = AdPreferences.getConsentPersonalizedEea(context, -1);
                    if (whichInt > -1 && whichInt < values.length) {
                        canShow = values[whichInt] == ConsentStatus.PERSONALIZED;
                    }
                }
            } catch (Throwable ex) {
                // A failure reading consent falls back to personalized ads.
                canShow = true;
            }
        }
        return canShow;
    }
}
