/*
 * Holds a single global boolean switch, false until some code sets it.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint(value = "ClickableViewAccessibility")
public class ViewFlags {
    public static boolean enabled;

}
