package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Reads the app's remote config, a JSON object, from the config server set in R.string.config_url.
 */
public class ConfigFetcher {
    /** The config of this app and version (the server's test config in test mode), or null. */
    public static JSONObject fetch(Context context, boolean testMode) {
        // test=1 is appended only in test mode, so a normal query carries just the package and
        // version.
        return HttpUtils.fetchJsonObject(context.getString(R.string.config_url)
                + "?package=" + context.getPackageName()
                + "&version=" + AppLinks.getVersionCode(context, 1)
                + (testMode ? "&test=1" : ""));
    }
}
