/*
 * Downloads text over HTTP and can parse it as a JSON object or array. fetchString opens the
 * connection with 15-second connect and read timeouts, accepts only a 200 response, and hands the
 * body to readStream for UTF-8 decoding. The JSON methods wrap fetchString. Failures are caught at
 * each layer and show up only as a null result.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpUtils {
    public static JSONObject fetchJsonObject(String url) {
        JSONObject jsonVideos = null;

        String json = fetchString(url);

        if (json != null) {
            try {
                // Parse errors are caught, so malformed JSON, or an array where an object is
                // expected, gives null just like a failed download.
                jsonVideos = new JSONObject(json);
            } catch (Throwable ex) {
            }
        }

        return jsonVideos;
    }

    public static JSONArray fetchJsonArray(String url) {
        JSONArray jsonVideos = null;

        String json = fetchString(url);

        if (json != null) {
            try {
                jsonVideos = new JSONArray(json);
            } catch (Throwable ex) {
            }
        }

        return jsonVideos;
    }

    public static String fetchString(String url) {
        HttpURLConnection con = null;

        InputStream is = null;
        String response = null;

        try {
            URL location = new URL(url);

            con = (HttpURLConnection) location.openConnection();
            con.setDoInput(true);

            final int TIMEOUT = 15000;

            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);

            con.connect();

            // Any status other than 200, such as 204 or 404, returns null before reading, and the
            // finally block still runs.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
                is = con.getInputStream();
            else
                return null;

            // A read error inside readStream yields null.
            response = readStream(is, 8192);
        } catch (Throwable ex) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable th) {
            }
            // disconnect releases the connection on every path, including the early return for a
            // non-200 status.
            if (con != null) con.disconnect();
        }

        return response;
    }

    /**
     * Decodes as UTF-8 in chunks of bufferSize chars and closes both the reader and the stream.
     * A read error gives null.
     */
    public static String readStream(InputStream is, int bufferSize) {
        // bufferSize is the chunk size in chars and must be positive; fetchString passes 8192.
        char[] buffer = new char[bufferSize];

        final StringBuilder ret = new StringBuilder();
        InputStreamReader reader = null;

        try {
            reader = new InputStreamReader(is, "UTF-8");

            int count = reader.read(buffer);

            // read returns -1 only at end of stream, and a short read appends just count chars, so
            // partial chunks are copied exactly.
            while (count != -1) {
                ret.append(buffer, 0, count);

                count = reader.read(buffer);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Returning from inside catch still runs the finally block, so the reader and stream
            // are closed on errors too.
            return null;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (is != null)
                    is.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return ret.toString();
    }
}
