package unnamed;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /** The folder path inside the app's external files (or, without them, its files), created. */
    public static File getExternalDir(Context context, String path) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable; the app's
        // internal files are used then.
        File dir = new File(root != null ? root : context.getFilesDir(), path);
        // The result is ignored; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir;
    }
}
