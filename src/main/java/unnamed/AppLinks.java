package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class AppLinks {
    /**
     * The package's first install time and last update time, in ms; {0, 0} when it is unknown.
     */
    public static long[] getInstallAndUpdateTimes(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Both times come from one lookup; equal values mean the app has not been updated
            // since install.
            return new long[]{info.firstInstallTime, info.lastUpdateTime};
        } catch (Throwable t) {
            // A missing package or any lookup error gives zeros, so a zero time means unknown.
            return new long[]{0, 0};
        }
    }

    /** True when packageName is installed with a launcher activity. */
    public static boolean hasLaunchIntent(Context context, String packageName) {
        try {
            return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The store page of an app. */
    public static String withPrefix(String packageName) {
        // Despite the name, this gives the house-ad server's store address, not a market: link.
        return AdUrlBuilder.buildStoreUrl(packageName);
    }

    /** Opens uri in the app that handles it; nothing happens when none does. */
    public static void openUrl(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // NEW_TASK lets a context that is not an activity, such as the Application, start the
            // view.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** This app's version code, or defaultValue when it can't be read. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context, int defaultValue) {
        try {
            // versionCode is deprecated but still read for its int form.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
