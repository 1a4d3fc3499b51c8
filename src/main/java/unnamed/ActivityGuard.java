package unnamed;

import android.app.Activity;

public class ActivityGuard {
    /** True when there is no activity, or it is finishing or destroyed. */
    public static boolean isInactive(Activity activity) {
        // Null is checked first, so the other calls never see a null activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
