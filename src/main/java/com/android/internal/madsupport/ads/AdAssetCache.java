/*
 * Downloads a remote asset with an HTTP GET into the app's cache directory and finds it later by a
 * file name derived from its link, so the same link always maps to the same file. cacheAsset skips
 * the network when that file already exists. getCacheFile is also used by
 * AdViewFactory.loadBitmap, so writers and readers agree on the location only while both derive
 * the name this way.
 */
package com.android.internal.madsupport.ads;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import unnamed.CacheDirs;
import unnamed.StreamCopier;
import unnamed.StreamUtils;
import unnamed.StringUtils;

/**
 * Caches ad assets.
 */
class AdAssetCache {

    /**
     * Builds the cache path from CacheDirs and StringUtils.hash of the link, without touching the
     * disk.
     */
    static File getCacheFile(final Context context, final String link) {
        final File cacheDir = CacheDirs.getCacheDirectory(context);
        final String linkHash = StringUtils.hash(link);
        final File cacheFile = new File(cacheDir, linkHash);
        return cacheFile;
    }

    /**
     * Returns true when the file already exists or was just written. A blank link, any failure or
     * a non-200 response gives false. A failed copy deletes its partial file.
     */
    static boolean cacheAsset(final Context context, final String link) {

        boolean result = false;

        if (!StringUtils.isBlank(link)) {

            final File cacheFile = getCacheFile(context, link);
            // Any existing regular file counts as cached, with no check of its age or size.
            result = cacheFile.exists() && cacheFile.isFile();

            if (!result) {

                InputStream in = null;

                try {
                    final URL url = new URL(link);
                    final URLConnection urlConnection = url.openConnection();
                    // A link whose scheme does not give an HttpURLConnection fails this cast, and
                    // the catch below turns that into false.
                    final HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    final int responseCode = httpURLConnection.getResponseCode();

                    // Any other status, such as 404, writes nothing and leaves result false.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        in = httpURLConnection.getInputStream();
                        if (in != null) {
                            final FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                            StreamCopier.copy(in, fileOutputStream, 16384);
                            // Success is judged only by the file existing after the copy.
                            result = cacheFile.exists();
                        }
                    }
                } catch (Throwable t) {
                    // Removes a partial file so that a later call is not fooled by the existence
                    // check above.
                    cacheFile.delete();
                } finally {
                    // Runs on every download path, including when in was never assigned.
                    StreamUtils.closeQuietly(in);
                }
            }
        }

        return result;
    }
}
