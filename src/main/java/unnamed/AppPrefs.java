/*
 * Reads and writes a few app-wide values in the default shared preferences: an int index, an open
 * flag and a long. Each method checks for a null context first, where getters return their
 * defaults and setters return false without writing.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class AppPrefs {
    public static int getPriorityIndex(Context context) {
        if (context == null)
            return 1;

        // Gives 1 both for a null context and when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("keey_prioty_index", 1);
    }

    public static boolean setPriorityIndex(Context context, int index) {
        if (context == null)
            return false;

        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("keey_prioty_index", index).commit();
    }

    public static boolean isOpenApp(Context context) {
        if (context == null)
            return false;

        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_open_app", false);
    }

    public static boolean setOpenApp(Context context, boolean open) {
        if (context == null)
            return false;

        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_open_app", open).commit();
    }

    public static boolean setFirstApp(Context context, long value) {
        if (context == null)
            return false;

        return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("key_first_app", value).commit();
    }
}
