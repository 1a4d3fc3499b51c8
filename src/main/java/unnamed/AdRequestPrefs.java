package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and state of the house-ad requests, kept in their own preferences file: the request
 * TTL, and the last playlist read with the time it was read.
 */
public class AdRequestPrefs {
    private static final String PREFS = "ap_ad_request_prefs";
    private static final String KEY_REQUEST_TTL = "request_ttl";
    private static final String KEY_PLAYLIST = "playlist";
    private static final String KEY_PLAYLIST_TIME = "playlist_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** How long, in ms, a fetched house-ad playlist stays fresh. */
    public static void setRequestTtl(Context context, long ttlMillis) {
        prefs(context).edit().putLong(KEY_REQUEST_TTL, ttlMillis).apply();
    }

    static String getPlaylist(Context context) {
        return prefs(context).getString(KEY_PLAYLIST, null);
    }

    static void setPlaylist(Context context, String playlist) {
        // The playlist and its time are written in one edit, so the stored time always belongs to
        // the stored text.
        prefs(context).edit().putString(KEY_PLAYLIST, playlist)
                .putLong(KEY_PLAYLIST_TIME, System.currentTimeMillis()).apply();
    }

    /** True when the kept playlist is older than the request TTL (no TTL: always). */
    static boolean isPlaylistExpired(Context context) {
        // A playlist never stored has time 0, so its age is the whole clock and it counts as
        // expired.
        long age = System.currentTimeMillis() - prefs(context).getLong(KEY_PLAYLIST_TIME, 0);
        // The comparison is >=, so with a TTL of 600000 a playlist saved 9 minutes ago is fresh
        // and one saved 10 minutes ago is expired.
        return age >= prefs(context).getLong(KEY_REQUEST_TTL, 0);
    }
}
