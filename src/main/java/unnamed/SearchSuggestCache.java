/*
 * Holds one process-wide list of search suggestions, loaded once from a '|'-separated file in the
 * app cache directory. getInstance lazily creates the single instance. loadSuggestions reads the
 * file only until a load completes. getSuggestions exposes the live list, so every caller shares
 * later changes. deleteCache empties the list and removes the file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SearchSuggestCache {
    private static SearchSuggestCache instance;
    private final ArrayList<String> suggestions = new ArrayList<>();
    private boolean loaded = false;

    public static synchronized SearchSuggestCache getInstance() {
        if (instance == null)
            instance = new SearchSuggestCache();

        return instance;
    }

    public ArrayList<String> getSuggestions() {
        return suggestions;
    }

    public void clearSuggestions() {
        if (suggestions != null)
            suggestions.clear();
    }

    public void loadSuggestions(Context context) {
        if (loaded || context == null)
            return;

        try {
            // If loadFromCache throws, loaded stays false and the next call tries again.
            loadFromCache(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadFromCache(Context context) throws FileNotFoundException {
        ensureCacheDir(context);

        File cacheFile = new File(context.getCacheDir() + "/searchsuggest.dat");

        if (cacheFile.exists()) {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(cacheFile);

                // Suggestions are stored as a single '|'-separated string
                String str = readStream(fis, 1024);
                // The pipe is escaped because split takes a regex. "cat||dog|" gives cat, an empty
                // entry and dog, since trailing empty entries are dropped, while an empty file
                // gives one empty entry.
                String[] buffer = str.split("\\|");

                for (String s : buffer) {
                    suggestions.add(s);
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Throwable th) {
                    }
                }
            }
        }

        // A missing file also counts as loaded, so later calls skip the read.
        loaded = true;
    }

    public boolean deleteCache(Context context) {
        try {
            clearSuggestions();

            File cacheFile = new File(context.getCacheDir() + "/searchsuggest.dat");

            if (cacheFile.exists()) {
                // Returns true only when the file existed and was deleted. A null context throws
                // inside the try and yields false, after the list has already been cleared.
                return cacheFile.delete();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return false;
    }

    private static void ensureCacheDir(Context context) {
        if (context == null)
            return;

        File cacheDir = context.getCacheDir();

        if (!context.getCacheDir().exists())
            cacheDir.mkdir();
    }

    /**
     * Unlike HttpUtils.readStream, a read error keeps the text read so far instead of giving null,
     * and closing goes through StreamUtils.
     */
    private String readStream(InputStream is, int bufferSize) {
        char[] buffer = new char[bufferSize];

        final StringBuilder ret = new StringBuilder();
        InputStreamReader reader = null;

        try {
            reader = new InputStreamReader(is, "UTF-8");

            int count = reader.read(buffer);

            while (count != -1) {
                ret.append(buffer, 0, count);

                count = reader.read(buffer);
            }
        } catch (Throwable ex) {
        } finally {
            StreamUtils.closeQuietly(reader);
            StreamUtils.closeQuietly(is);
        }

        return ret.toString();
    }
}
