/*
 * Each getter makes a fresh manifest read through getRaw, then turns the text into its type, and
 * falls back to the caller's default.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads an AdKey from the manifest's application meta-data, under the key's constant name; a
 * missing key or an unreadable manifest gives the default.
 */
public class AdKeyValueLoader {

    private static String getRaw(Context context, AdKeys.AdKey key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A meta-data value may be a number or a boolean. toString turns it into text, so an
            // integer 5 becomes "5" for getInt to parse.
            Object value = meta != null ? meta.get(key.name()) : null;
            return value != null ? value.toString() : null;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static String getString(Context context, AdKeys.AdKey key, String defaultValue) {
        String value = getRaw(context, key);
        // Only null gives the default, so an empty string in the manifest comes back empty.
        return value != null ? value : defaultValue;
    }

    public static int getInt(Context context, AdKeys.AdKey key, int defaultValue) {
        return ParseUtils.parseIntOrDefault(getRaw(context, key), defaultValue);
    }

    public static boolean getBoolean(Context context, AdKeys.AdKey key, boolean defaultValue) {
        return ParseUtils.parseBooleanOrDefault(getRaw(context, key), defaultValue);
    }
}
