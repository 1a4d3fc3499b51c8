package unnamed;

import android.content.Context;

import com.android.internal.madsupport.model.NativeMAdDetails;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the house-ad playlist, a JSON array of entries, and keeps the last one read. Offline, or
 * while the kept playlist is younger than the request TTL, the kept one is used; otherwise it is
 * fetched from the URL asked for, else from the default URL.
 */
public class PlaylistLoader {
    private final Context context;
    private final String defaultUrl;

    public PlaylistLoader(Context context, String defaultUrl) {
        this.context = context;
        this.defaultUrl = defaultUrl;
    }

    public List<NativeMAdDetails> load(String url, boolean offline) {
        String playlist = AdRequestPrefs.getPlaylist(context);
        // Offline never fetches, even when nothing is kept. A null playlist then fails to parse,
        // and the result is an empty list.
        if (!offline && (playlist == null || AdRequestPrefs.isPlaylistExpired(context))) {
            String fetched = HttpUtils.fetchString(url);
            if (fetched == null) {
                // The default URL is tried only when the requested one returns null.
                fetched = HttpUtils.fetchString(defaultUrl);
            }
            if (fetched != null) {
                // Only a successful fetch replaces the kept playlist, so a failed fetch leaves the
                // old one in use.
                AdRequestPrefs.setPlaylist(context, fetched);
                playlist = fetched;
            }
        }
        List<NativeMAdDetails> entries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(playlist);
            for (int i = 0; i < array.length(); i++) {
                entries.add(new NativeMAdDetails(array.getJSONObject(i)));
            }
        } catch (Throwable t) {
            AdLog.error("House-ad playlist: " + t.getMessage());
        }
        return entries;
    }
}
