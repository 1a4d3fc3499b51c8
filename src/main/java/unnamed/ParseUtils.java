/*
 * Parses strings to int or boolean, giving the caller's default for null or unparsable text.
 */
package unnamed;

public class ParseUtils {
    public static int parseIntOrDefault(String str, int defaultVal) {
        try {
            // No trimming: " 5" or null throws and gives defaultVal.
            return Integer.parseInt(str);
        } catch (Throwable ex) {
            return defaultVal;
        }
    }

    /**
     * "true" or "false" in any case; anything else gives defaultVal.
     */
    public static boolean parseBooleanOrDefault(String str, boolean defaultVal) {
        if ("true".equalsIgnoreCase(str)) {
            return true;
        }
        return !"false".equalsIgnoreCase(str) && defaultVal;
    }
}
