package unnamed;

import android.content.Context;

/**
 * The house-ad server's addresses, under the base URL that the Application sets at start from its
 * setting (R.string.house_ad_url).
 */
public class AdUrlBuilder {
    /**
     * Null until the Application's onCreate sets it.
     */
    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** This app's house-ad playlist. */
    public static String buildPlaylistUrl(Context context) {
        // The base is joined with no separator, so it must end in its own slash.
        return baseUrl + "playlist?app=" + context.getPackageName();
    }

    /** The playlist served to every app, tried when this app's playlist can't be read. */
    public static String buildPlaylistUrlDefault() {
        return baseUrl + "playlist";
    }

    /** The store page of a promoted app. */
    static String buildStoreUrl(String appPackage) {
        return baseUrl + "store?id=" + appPackage;
    }
}
