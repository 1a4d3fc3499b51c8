/*
 * Answers whether an ad network is absent from a list, treating a null list or a failing contains
 * call as absent.
 */
package unnamed;

import com.android.appsupport.internal.ads.AdNetwork;

import java.util.List;

public class ListFilter {

    public static boolean notContained(List<AdNetwork> list, AdNetwork item) {
        boolean missing = true;

        if (list != null) {
            try {
                missing = !list.contains(item);
            } catch (Throwable t) {
                missing = true;
            }
        }

        return missing;
    }
}
