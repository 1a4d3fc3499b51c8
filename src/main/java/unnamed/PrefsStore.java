/*
 * Reads and writes string and long values in one private SharedPreferences file whose name and
 * some key names come from a table built in the static initializer. Every accessor catches
 * exceptions and falls back to a default (0, an empty string or the caller's fallback) instead of
 * failing. readString also flips the public toggleFlag whenever ViewFlags.enabled is set, so a
 * read can change the state that PrefsHelper checks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsStore {
    /**
     * Shared mutable flag: readString and PrefsHelper read it on entry, and readString inverts it
     * while ViewFlags.enabled is true.
     */
    public static boolean toggleFlag = false;
    private static final String keyThree;
    private static final String[] keys;
    private static final String timestampKey;
    private static final String valueKey;
    private static final String keyOne;

    static {
        // Builds the key table: each segment of a source string is XOR-unmasked with a repeating
        // seven-value mask, then interned into decoded at the next index.
        String[] decoded = new String[8];
        int count = 0;
        // Each source holds length-prefixed XOR-masked segments; the first segment's length is given separately.
        String source = "";
        int sourceLength = "".length();
        int segmentLength = 12;
        int position = -1;
        boolean firstSource = true;
        while (sourceLength > 0) {
            int start = position + 1;
            char[] chars = source.substring(start, start + segmentLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask cycles by character position modulo 7, so positions 0 and 7 use the
                // same mask.
                switch (j % 7) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 47;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[count++] = new String(chars).intern();
            // position now points at the character after the segment. If that is inside the
            // source, it holds the next segment's length; otherwise the second source is loaded
            // once, and the loop ends after it.
            position = start + segmentLength;
            if (position < sourceLength) {
                segmentLength = source.charAt(position);
                continue;
            }
            if (!firstSource) {
                break;
            }
            firstSource = false;
            source = "";
            sourceLength = "".length();
            // The second source's first segment has its own fixed length, just as the first
            // source's did.
            segmentLength = 19;
            position = -1;
        }
        // Fixed indices pick the entries used as keys; index 4 names the preferences file, and
        // index 6 is the key writeTimestamp uses.
        keys = decoded;
        keyOne = keys[1];
        timestampKey = keys[5];
        valueKey = keys[7];
        keyThree = keys[3];
    }

    /**
     * Returns 0 when the context is null, the entry is absent or any error occurs.
     */
    public static long readTimestamp(Context context) {
        try {
            SharedPreferences sp = getPrefs(context);
            return sp != null ? sp.getLong(timestampKey, 0) : 0;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return 0;
    }

    /**
     * Missing and empty stored values both resolve to fallback, so a stored empty string cannot be
     * told apart from none. A null context or empty key skips the read entirely.
     */
    public static String readString(Context context, String key, String fallback) {
        boolean negate = toggleFlag;

        String resultKeyTwo = null;
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                SharedPreferences prefs = getPrefs(context);
                if (prefs != null) {
                    resultKeyTwo = prefs.getString(key, fallback);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        String result = TextUtils.isEmpty(resultKeyTwo) ? fallback : resultKeyTwo;
        // Inverts toggleFlag relative to its value on entry whenever ViewFlags.enabled is set,
        // even if the read failed.
        if (ViewFlags.enabled) {
            toggleFlag = !negate;
        }
        return result;
    }

    /**
     * Stores the current wall-clock time in milliseconds; apply() commits asynchronously.
     */
    public static void writeTimestamp(Context context) {
        try {
            SharedPreferences.Editor e = getEditor(context);
            if (e != null) {
                e.putLong(keys[6], System.currentTimeMillis()).apply();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes only when nothing non-empty is stored yet, or when the new value is non-empty and
     * differs ignoring case; stored abc with new ABC causes no write. The first case works because
     * readString returns null for an absent or empty entry.
     */
    public static void writeString(Context context, String name, String value) {
        if (context != null && !TextUtils.isEmpty(name)) {
            String pv = readString(context, name, null);
            try {
                if (pv == null || !TextUtils.isEmpty(value) && !value.equalsIgnoreCase(pv)) {
                    SharedPreferences.Editor e = getEditor(context);
                    if (e != null) {
                        e.putString(name, value).apply();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string instead of null when unavailable or on error.
     */
    public static String readSavedValue(Context context) {
        try {
            SharedPreferences sp = getPrefs(context);
            return sp != null ? sp.getString(valueKey, "") : "";
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the file named by keys[4] in MODE_PRIVATE. A null context or a failure gives null,
     * which every caller checks.
     */
    private static SharedPreferences getPrefs(Context context) {
        try {
            return context != null ? context.getSharedPreferences(keys[4], Context.MODE_PRIVATE) : null;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * Null when the preferences could not be opened.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences sp = getPrefs(context);
        return sp != null ? sp.edit() : null;
    }
}
