package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * True when the active network is connected; a null context or a failing lookup gives false.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = ServiceLocator.getService(context, ConnectivityManager.class,
                    Context.CONNECTIVITY_SERVICE);
            // A missing manager counts as no network, just as no active network does.
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            // Only a network that is connected counts; one that is still connecting does not.
            return info != null && info.isConnected();
        } catch (Throwable t) {
            // Any throw, including one caused by a missing permission, reads as no network.
            return false;
        }
    }
}
