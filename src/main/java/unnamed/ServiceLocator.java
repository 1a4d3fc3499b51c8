/*
 * Looks up Android system services by class on API 23 and later. It falls back to the string
 * constant when the class is null, the API is older, or the class lookup returns null.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class ServiceLocator {

    public static <T> T getService(Context context, Class<T> desiredClass, String serviceConstant) {
        T service = null;
        if(Build.VERSION.SDK_INT >= 23) {
            if(desiredClass != null) {
                service = context.getSystemService(desiredClass);
            }
        }

        return service != null ? service : getService(context, serviceConstant);
    }

    /**
     * Unchecked cast: the caller's type T is not verified against the returned service.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Context context, String serviceConstant) {
        return (T)context.getSystemService(serviceConstant);
    }
}
