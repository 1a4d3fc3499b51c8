/*
 * Returns the advertising id, first from a value cached in a private preferences file and
 * otherwise from Google Play services; every error is swallowed, so the result is null when
 * neither source gives an id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdProvider {

    public static String getAdvertisingId(Context context) {
        String idfa = null;
        try {
            SharedPreferences preferences = context.getSharedPreferences("com.facebook.ads.idfa", 0);
            if (preferences != null)
                idfa = preferences.getString("advertisingId", null);
        } catch (Throwable th) {

        }

        // Google Play services may only be queried off the main thread
        boolean shouldIdfaFromGooglePlay = (Looper.myLooper() != Looper.getMainLooper());
        // On the main thread a missing cached id is returned as null or blank rather than fetched.
        if (StringUtils.isBlank(idfa) && shouldIdfaFromGooglePlay) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (adInfo != null)
                    idfa = adInfo.getId();
            } catch (Throwable th) {

            }
        }

        return idfa;
    }

}
