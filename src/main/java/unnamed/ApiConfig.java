package unnamed;

import android.content.Context;

/**
 * The video search APIs (R.array.search_apis), tried in order. A paged API (its URL holds
 * "/paged/") answers a JSON array a page and counts its pages; the others answer a JSON object
 * with "items" and a "nextPageToken".
 */
public class ApiConfig {
    public static String[] getApis(Context context) {
        return context.getResources().getStringArray(R.array.search_apis);
    }

    public static boolean isPagedApi(String api) {
        // A null API is never paged.
        return api != null && api.contains("/paged/");
    }

    public static String buildSearchUrl(String query, String order, String pageToken, String api) {
        // Nothing is encoded here; each part goes into the URL exactly as the caller passes it.
        return api + "search?q=" + query + "&order=" + order + "&pageToken=" + pageToken;
    }

    public static String buildPagedSearchUrl(String query, String page, String api) {
        return api + "search?q=" + query + "&page=" + page;
    }

    public static String getThumbnailUrl(String videoId) {
        // Thumbnails are PNGs named by video id under THUMBNAIL_URL, which ApiConstants.load must
        // have set.
        return ApiConstants.THUMBNAIL_URL + videoId + ".png";
    }
}
