package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppLinks {
    /**
     * The package's first install time and last update time, in ms; {0, 0} when it is unknown.
     */
    public static long[] getInstallAndUpdateTimes(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return new long[]{info.firstInstallTime, info.lastUpdateTime};
        } catch (Throwable t) {
            return new long[]{0, 0};
        }
    }
}
