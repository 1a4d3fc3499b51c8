package unnamed;

import android.content.Context;

public class ContextHelper {
    public static boolean checkAvailable(Context context) {
        // Returns the result of NetworkUtils.isNetworkAvailable unchanged.
        if (NetworkUtils.isNetworkAvailable(context))
            return true;

        return false;
    }
}
