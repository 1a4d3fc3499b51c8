package unnamed;

import android.content.Context;

/**
 * The house-ad server's addresses. Its base is the setting R.string.house_ad_url, remembered from
 * the last playlist URL built, so the addresses built without a context use the same server.
 */
public class AdUrlBuilder {
    private static String baseUrl;

    /** This app's house-ad playlist. */
    public static String buildPlaylistUrl(Context context) {
        baseUrl = context.getString(R.string.house_ad_url);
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
