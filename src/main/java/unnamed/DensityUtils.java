package unnamed;

import android.content.Context;

public class DensityUtils {
    /** dp in pixels of this screen, rounded to the nearest pixel. */
    public static int dpToPx(Context context, int dp) {
        // For example, 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
