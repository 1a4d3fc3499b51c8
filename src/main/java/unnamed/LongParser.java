/*
 * Parses a decimal long, returning the default for null, empty or malformed text, or a value out
 * of long range.
 */
package unnamed;

public class LongParser {
    public static long parseLongOrDefault(String str, long defaultVal) {
        long res;

        try {
            res = Long.parseLong(str);
        } catch (Throwable ex) {
            res = defaultVal;
        }

        return res;
    }
}
