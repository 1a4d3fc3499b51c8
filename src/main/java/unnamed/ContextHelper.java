/*
 * Forwards the network check to NetworkUtils and returns its answer unchanged.
 */
package unnamed;

import android.content.Context;

public class ContextHelper {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
