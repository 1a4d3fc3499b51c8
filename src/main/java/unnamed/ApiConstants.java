package unnamed;

import android.content.Context;

/**
 * The karaoke servers' base URLs, read from their settings (res/values/urls.xml) when the first
 * screen starts. The extractor host is HOST_PREFIX + "ytbdex." + HOST_SUFFIX.
 */
public class ApiConstants {
    public static String HOST_PREFIX;
    public static String HOST_SUFFIX;
    public static String FALLBACK_URL;
    public static String THUMBNAIL_URL;

    /**
     * Must run before any URL is built from these fields; SuperActivity.onCreate calls it before
     * building its views.
     */
    public static void load(Context context) {
        HOST_PREFIX = context.getString(R.string.extractor_host_prefix);
        HOST_SUFFIX = context.getString(R.string.extractor_host_suffix);
        FALLBACK_URL = context.getString(R.string.fallback_search_url);
        THUMBNAIL_URL = context.getString(R.string.thumbnail_url);
    }
}
