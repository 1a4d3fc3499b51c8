package unnamed;

import android.content.Context;

/**
 * Settings of the house-ad requests, kept in their own preferences file.
 */
public class AdRequestPrefs {
    private static final String PREFS = "ap_ad_request_prefs";
    private static final String KEY_REQUEST_TTL = "request_ttl";

    /** How long, in seconds, a fetched house-ad playlist stays fresh. */
    public static void setRequestTtl(Context context, long ttlSeconds) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_REQUEST_TTL, ttlSeconds).apply();
    }
}
