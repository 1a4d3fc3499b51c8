package unnamed;

import android.text.format.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a page of videos from a search API that answers {"items": [...], "nextPageToken": ...}.
 * Each item has videoId, title, duration (ms) and viewCount; each video of the page carries the
 * token of the next page. Returns null when the request fails.
 */
public class SearchApiClient {
    public static ArrayList<VideoItem> fetchVideos(String requestUrl, String apiUrl) {
        JSONObject page = HttpUtils.fetchJsonObject(requestUrl);
        JSONArray results = page != null ? page.optJSONArray("items") : null;
        // null means the request failed or there was no "items" array; an empty list means a page
        // with no videos.
        if (results == null) {
            return null;
        }
        ArrayList<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.optJSONObject(i);
            if (result != null) {
                VideoItem item = new VideoItem();
                item.id = result.optString("videoId");
                item.title = result.optString("title");
                item.thumbnail = ApiConfig.getThumbnailUrl(item.id);
                // The API gives milliseconds, e.g. 215000 becomes 215 seconds, formatted as
                // minutes and seconds.
                item.duration = DateUtils.formatElapsedTime(result.optInt("duration") / 1000);
                // optInt gives 0 when the field is missing.
                item.viewCount = "" + result.optInt("viewCount");
                item.description = "";
                // Every video of the page carries the same token.
                item.nextPageToken = page.optString("nextPageToken");
                items.add(item);
            }
        }
        return items;
    }
}
