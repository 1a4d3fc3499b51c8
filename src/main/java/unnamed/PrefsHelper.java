/*
 * Typed and trimmed accessors over PrefsStore string preferences, plus a bulk writer for a
 * key/value map. Numbers and booleans are stored as text and parsed on read with the caller's
 * default. readRaw and writeRaw go straight to PrefsStore. getTrimmedString and storeMap also
 * consult the shared PrefsStore.toggleFlag, and getTrimmedString may flip ViewFlags.enabled, so
 * call order affects those flags.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrefsHelper {
    /**
     * An empty string is the read fallback, so a missing key reaches ParseUtils as empty text
     * together with defaultValue.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return ParseUtils.parseIntOrDefault(readRaw(context, key, ""), defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return LongParser.parseLongOrDefault(readRaw(context, key, ""), defaultValue);
    }

    /**
     * Returns the stored value trimmed, or the fallback untrimmed when readRaw yields null. If
     * toggleFlag was set on entry, ViewFlags.enabled is inverted after the read.
     */
    public static String getTrimmedString(Context context, String key, String fallback) {
        boolean kk = PrefsStore.toggleFlag;
        String v = readRaw(context, key, fallback);
        if (v != null) {
            fallback = v.trim();
        }
        if (kk) {
            ViewFlags.enabled ^= true;
        }
        return fallback;
    }

    /**
     * Writes each entry whose key and value are both non-empty; keys listed in array are skipped
     * unless toggleFlag was set on entry. The loop returns once the iterator is exhausted. Any
     * exception stops the remaining entries and is only printed.
     */
    public static void storeMap(Context context, Map<String, String> incoming, List<String> array) {
        boolean kk = PrefsStore.toggleFlag;

        if (incoming != null && !incoming.isEmpty()) {
            try {
                Iterator<String> i = incoming.keySet().iterator();
                while (i != null && (kk || i.hasNext())) {
                    String key = i.next();
                    String iv = incoming.get(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv) && (!listContains(array, key) || kk)) {
                        writeRaw(context, key, iv);
                    }

                    if (!i.hasNext()) {
                        return;
                    }
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static boolean getBoolean(Context context, String name, boolean aDefault) {
        return ParseUtils.parseBooleanOrDefault(readRaw(context, name, ""), aDefault);
    }

    /**
     * Null or empty lists count as not containing the candidate.
     */
    public static boolean listContains(List<String> list, String candidate) {
        return list != null && !list.isEmpty() && list.contains(candidate);
    }

    public static String readRaw(Context context, String name, String defaultValue) {
        return PrefsStore.readString(context, name, defaultValue);
    }

    public static void writeRaw(Context context, String name, String value) {
        PrefsStore.writeString(context, name, value);
    }
}
