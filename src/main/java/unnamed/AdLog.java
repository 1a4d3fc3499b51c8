package unnamed;

import android.util.Log;

import com.android.appsupport.internal.ads.AdConfig;

public class AdLog {

    static boolean isLoggingEnabled() {
        return AdConfig.adLog;
    }

    public static void debug(String message) {
        if (isLoggingEnabled()) {
            Log.v(TAG, message);
        }
    }

    public static void error(String message) {
        if (isLoggingEnabled()) {
            Log.e(TAG, message);
        }
    }

    /**
     * Resolves to "AdLog@appdev". Both log levels print only while AdConfig.adLog is set.
     */
    private static final String TAG = AdLog.class.getSimpleName() + "@appdev";
}
