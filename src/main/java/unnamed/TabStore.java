package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The main screen's tab list: the last list synced, or else the one in the app's assets.
 */
public class TabStore {
    private static final String KEY_TABS = "key_tabs";

    /** The synced tabs when there are any, else the tabs of the asset at assetPath. */
    public static ArrayList<TabItem> loadTabsFromAsset(Context context, String assetPath) {
        ArrayList<TabItem> saved = TabParser.parseTabs(
                PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_TABS, null));
        // The synced list wins whenever it is non-empty; one with no valid lines falls back to the
        // asset.
        return saved.isEmpty() ? TabParser.parseTabs(readAsset(context, assetPath)) : saved;
    }

    static String readAsset(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // "\\A" makes the whole stream one token; an empty asset gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (Throwable t) {
            // A missing asset gives null, which parseTabs turns into an empty list.
            return null;
        }
    }

    public static String serializeTabs(ArrayList<TabItem> tabs) {
        StringBuilder text = new StringBuilder();
        for (TabItem tab : tabs) {
            // The same "type|id|title" line form that parseTabs reads.
            text.append(tab.type).append('|').append(tab.id).append('|').append(tab.title).append('\n');
        }
        return text.toString();
    }

    public static void saveTabs(Context context, String tabs) {
        // apply writes in the background and doesn't report failure.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_TABS, tabs).apply();
    }
}
