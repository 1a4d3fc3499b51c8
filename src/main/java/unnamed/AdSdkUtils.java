/*
 * Releases and classifies ad objects from several ad SDKs through one entry point, using
 * instanceof checks on the runtime class. destroy calls the matching SDK destroy, and destroyAll
 * applies it to each element of a list. isBannerView and getAdNetworkName answer questions about
 * an object whose type is not known in advance.
 */
package unnamed;

import com.android.internal.madsupport.model.NativeMAdDetails;
import com.android.internal.madsupport.widget.NativeAdView;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

public class AdSdkUtils {

    public static void destroyAll(List<?> list) {
        // Returns at once when ListUtils reports the list empty.
        if (ListUtils.isEmpty(list)) return;

        for (Object o : list) {
            destroy(o);
        }
    }

    public static void destroy(Object o) {
        // Any Throwable from an SDK destroy is swallowed, so one failing object does not stop
        // destroyAll from releasing the rest. Objects of unlisted types are left untouched.
        try {
            // TimedAdRequest is checked first so wrappers such as BannerAd run their own destroy.
            // That destroy also cancels the pending timeout before destroying the wrapped view.
            if (o instanceof TimedAdRequest) {
                ((TimedAdRequest) o).destroy();
            } else if (o instanceof NativeAd) {
                NativeAd ad = (NativeAd) o;
                // The native ad is unregistered from its view before it is destroyed.
                ad.unregisterView();
                ad.destroy();
            } else if (o instanceof NativeBannerAd) {
                ((NativeBannerAd) o).destroy();
            } else if (o instanceof AdView) {
                ((AdView) o).destroy();
            } else if (o instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) o).destroy();
            } else if (o instanceof NativeContentAd) {
                ((NativeContentAd) o).destroy();
            } else if (o instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) o).destroy();
            } else if (o instanceof com.google.android.gms.ads.AdView) {
                ((com.google.android.gms.ads.AdView) o).destroy();
            } else if (o instanceof PublisherAdView) {
                ((PublisherAdView) o).destroy();
            } else if (o instanceof NativeAdView) {
                ((NativeAdView) o).destroy();
            }
        } catch (Throwable ignored) {
        }
    }

    public static boolean isBannerView(Object o) {
        return o instanceof com.google.android.gms.ads.AdView
                || o instanceof PublisherAdView
                || o instanceof AdView;
    }

    public static String getAdNetworkName(Object o) {
        // The checks run in order and the first matching group decides the label. A
        // com.google.android.gms.ads.AdView gives "ADM|DFP", while PublisherAdView gives "DFP".
        if (o instanceof UnifiedNativeAd
                || o instanceof NativeContentAd
                || o instanceof NativeAppInstallAd
                || o instanceof com.google.android.gms.ads.AdView) {
            return "ADM|DFP";
        } else if (o instanceof PublisherAdView) {
            return "DFP";
        } else if (o instanceof NativeAd
                || o instanceof NativeBannerAd
                || o instanceof AdView) {
            return "FAN";
        } else if (o instanceof NativeMAdDetails
                || o instanceof NativeAdView) {
            return "MAD";
        }

        // Null fails every instanceof check, so null gives UNKNOWN. So do TimedAdRequest wrappers
        // such as BannerAd, which extend none of the listed types.
        return "UNKNOWN";
    }
}
