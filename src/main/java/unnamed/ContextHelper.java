package unnamed;

import android.content.Context;

public class ContextHelper {
    public static boolean checkAvailable(Context context) {
        // Returns the result of NetworkUtils.isAvailable unchanged.
        if (NetworkUtils.isAvailable(context))
            return true;

        return false;
    }
}
