/*
 * Keeps long values under caller-chosen keys in a private preferences file named pref_cache_ids.
 * getPrefs yields null for a null context or a failed lookup, and both public methods then fall
 * back to the default or do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheIdPrefs {
    private static SharedPreferences getPrefs(Context context) {
        SharedPreferences res = null;

        try {
            res = (context != null) ? context.getSharedPreferences("pref_cache_ids", Context.MODE_PRIVATE) : null;
        } catch (Throwable th) {
        }

        return res;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pref = getPrefs(context);

        SharedPreferences.Editor edit = null;

        if (pref != null) {
            edit = pref.edit();
        }

        return edit;
    }

    public static long getLong(Context context, String key, long defValue) {
        long value = defValue;

        SharedPreferences pref = getPrefs(context);

        if (pref != null) {
            value = pref.getLong(key, defValue);
        }

        return value;
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getEditor(context);

        if (edit != null) {
            // apply returns at once and writes in the background, so putLong reports no success
            // result.
            edit.putLong(key, value).apply();
        }
    }
}
