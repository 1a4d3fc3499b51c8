/*
 * A single shared instance holds the server's base URL and a query suffix, both set by init.
 * Search and playlist requests build their path from these, while next-page requests use the
 * continuation URL as given. Each request goes through readPage, which fetches the page into a
 * PageSource and turns every readable entry into a VideoInfoItem. init must run before the first
 * search or playlist request; until then host is null and readPage returns null.
 */
package unnamed;

import android.content.Context;

import com.android.appsupport.ytbdata.exceptions.ParsingException;
import com.android.appsupport.ytbdata.model.InfoItemsPage;
import com.android.appsupport.ytbdata.model.NextPage;
import com.android.appsupport.ytbdata.model.VideoInfoItem;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches videos and reads playlists through the extractor server. A page is a JSON object whose
 * "contents" hold "videoRenderer" or "playlistSegmentRenderer" entries and whose "continuation" is
 * the next page's URL. Any failure gives null, so callers can try another client.
 */
public class YoutubeExtractor {
    private static final YoutubeExtractor INSTANCE = new YoutubeExtractor();
    private String host;
    private String query = "";

    public static YoutubeExtractor getInstance() {
        return INSTANCE;
    }

    /** host is the extractor's base URL; the app's package and version go with each request. */
    public void init(Context context, String host, String packageName, int version) {
        this.host = host;
        // Starts with '&' because it is appended after the q or list parameter.
        this.query = "&pkg=" + packageName + "&v=" + version;
    }

    public InfoItemsPage<VideoInfoItem> search(Context context, String query) {
        // The query goes into the URL as given, so any encoding it needs is left to the caller.
        return readPage(host, "search?q=" + query + this.query);
    }

    public InfoItemsPage<VideoInfoItem> searchNextPage(Context context, NextPage nextPage) {
        // Continuation URLs are used as they are, without the package and version suffix.
        return readPage(nextPage.getUrl(), "");
    }

    public InfoItemsPage<VideoInfoItem> getPlaylist(Context context, String playlistId) {
        return readPage(host, "playlist?list=" + playlistId + this.query);
    }

    public InfoItemsPage<VideoInfoItem> getNextPlaylistPage(Context context, NextPage nextPage) {
        return readPage(nextPage.getUrl(), "");
    }

    static InfoItemsPage<VideoInfoItem> readPage(String base, String path) {
        if (base == null) {
            return null;
        }
        PageSource source = new PageSource();
        source.setUrl(base + path);
        return source.getItemsPage();
    }

    private static class PageSource extends ItemsPageSource {
        @Override
        protected void setUrl(String pageUrl) {
            url = pageUrl;
        }

        @Override
        protected InfoItemsPage<VideoInfoItem> getItemsPage() {
            try {
                JsonObject page = JsonParser.object().from(HttpUtils.fetchString(url));
                JsonArray contents = page.getArray("contents", new JsonArray());
                List<VideoInfoItem> items = new ArrayList<>();
                for (int i = 0; i < contents.size(); i++) {
                    JsonObject entry = contents.getObject(i);
                    // Entries with a playlistSegmentRenderer key use the subclass; all others are
                    // read as videoRenderer entries.
                    StreamItemExtractor extractor = entry.has("playlistSegmentRenderer")
                            ? new PlaylistSegmentItemExtractor(entry) : new StreamItemExtractor(entry);
                    // An entry missing its id or title is logged and skipped, so one bad entry
                    // doesn't lose the rest of the page.
                    try {
                        items.add(new VideoInfoItem(extractor.getVideoId(), extractor.getTitle(),
                                extractor.getDuration(), extractor.getViewCount(), extractor.isPlayable()));
                    } catch (ParsingException e) {
                        AdLog.debug("Extractor: " + e.getMessage());
                    }
                }
                // The continuation URL is wrapped as given, and the next-page methods pass it back
                // to readPage.
                return new InfoItemsPage<>(items, new NextPage(page.getString("continuation")));
            } catch (Throwable t) {
                return null;
            }
        }
    }
}
