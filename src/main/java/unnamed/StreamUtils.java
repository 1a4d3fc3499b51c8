package unnamed;

import java.io.Closeable;

public class StreamUtils {
    /** Closes c when it is not null, ignoring any error. */
    public static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Throwable ignored) {
        }
    }
}
