package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. A permission counts as refused for good when it was denied once and the
 * system no longer offers a rationale for it; then only the app's settings can grant it.
 */
public class PermissionUtils {
    private static final String KEY_DENIED = "permission_denied_";

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean canRequestPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // The flag is written by handlePermissionResult.
            boolean denied = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(KEY_DENIED + permission, false);
            // All three must hold. Before the first request the rationale check is also false, and
            // the stored flag is what tells "never asked" apart from "refused for good".
            if (denied && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /** True when every permission asked for was granted; the denied ones are remembered. */
    public static boolean handlePermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        // An empty or mismatched result, as from a cancelled request, is never a grant. Entries
        // beyond the shorter array are ignored.
        boolean granted = permissions.length > 0 && permissions.length == grantResults.length;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean denied = grantResults[i] != PackageManager.PERMISSION_GRANTED;
            // A later grant writes false, which clears the refused-for-good state for that
            // permission.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(KEY_DENIED + permissions[i], denied).apply();
            granted &= !denied;
        }
        return granted;
    }
}
