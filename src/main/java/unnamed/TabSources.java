package unnamed;

import android.content.Context;

import java.util.Arrays;

/**
 * Where the tab list is synced from (R.array.tab_sources), in order: remote sources are URLs
 * answering a JSON array of playlists, local ones are assets in the text form.
 */
public class TabSources {
    private static Context appContext;

    public static Iterable<String> getSourceNames(Context context) {
        // Kept for getSourceContent, which reads assets through it, so getSourceNames must be
        // called first.
        appContext = context.getApplicationContext();
        return Arrays.asList(context.getResources().getStringArray(R.array.tab_sources));
    }

    public static boolean isRemoteSource(String name) {
        // Also matches "https".
        return name.startsWith("http");
    }

    /** The source's content; a remote source is asked for the playlist tabs in playlist mode. */
    public static String getSourceContent(boolean playlistMode, String name) {
        if (isRemoteSource(name)) {
            return HttpUtils.fetchString(name + (playlistMode ? "?mode=playlist" : ""));
        }
        return TabStore.readAsset(appContext, name);
    }
}
