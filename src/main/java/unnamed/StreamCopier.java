package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
    /** Copies in to out through a buffer of bufferSize bytes, then closes out. */
    public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        try {
            // bufferSize must be positive: with 0, read returns 0 each time and the loop never
            // ends.
            byte[] buffer = new byte[bufferSize];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // out is closed even when copying fails; in is left to the caller.
            StreamUtils.closeQuietly(out);
        }
    }
}
