/*
 * Picks a directory for cache files. The external location is used only when requested, the
 * storage state matches table entry 5 and storage permission holds. Otherwise it falls back to the
 * internal cache directory, then to the files directory. The static initializer fills stringTable,
 * whose entries give the state to compare, the permission name, the directory names and the marker
 * file name. getExternalCacheDir builds the external path from the SDK level and
 * StringUtils.compatFlag, creates it on demand and drops a marker file in any directory it has
 * just made.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class CacheDirs {
    /**
     * Entries are read by index in the methods below. The initializer assigns its filled array
     * here when decoding reaches the end of the data.
     */
    private static String[] stringTable = new String[9];

    // Decodes the obfuscated string table when the class is loaded.
    static {
        String[] table = new String[9];
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first record. Each later length is read from the char just before its
        // record, so offset always points at a length char.
        char chunkLength = ')';
        int index = 0;
        int offset = -1;
        outer: while (dataLength > 0) {
            int start = offset + 1;
            String chunk = data.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos;
                int decoding;
                if (charCount <= 1) {
                    pos = 0;
                    decoding = 1;
                } else {
                    pos = 0;
                    decoding = 0;
                }
                while (true) {
                    if (decoding != 0) {
                        int keyIndex = pos;
                        while (true) {
                            char ch = chars[pos];
                            int key;
                            // The key cycles with period 7 over the char position, so positions 0
                            // and 7 share a key.
                            switch (keyIndex % 7) {
                                case 0:
                                    key = 2;
                                    break;
                                case 1:
                                    key = 93;
                                    break;
                                case 2:
                                    key = 36;
                                    break;
                                case 3:
                                    key = 13;
                                    break;
                                case 4:
                                    key = 121;
                                    break;
                                case 5:
                                    key = 85;
                                    break;
                                default:
                                    key = 46;
                                    break;
                            }
                            // XOR with the same key is its own inverse, so one pass restores each
                            // char.
                            chars[pos] = (char) (ch ^ key);
                            keyIndex++;
                            if (charCount != 0) {
                                break;
                            }
                            pos = charCount;
                        }
                        pos = keyIndex;
                        decoding = 0;
                        continue;
                    }
                    // Once every char of the chunk is decoded, the result is interned and stored
                    // in the next table slot.
                    if (charCount <= pos) {
                        String decoded = new String(chars).intern();
                        int next;
                        // The first chunk (pass -1) takes this branch and later chunks take the
                        // other. Both stop once the next length position reaches the end of the
                        // data.
                        if (pass != 0) {
                            int nextIndex = index + 1;
                            table[index] = decoded;
                            offset = start + chunkLength;
                            if (offset < dataLength) {
                                chunkLength = data.charAt(offset);
                                index = nextIndex;
                                continue outer;
                            }
                            dataLength = "".length();
                            data = "";
                            index = nextIndex;
                            next = -1;
                            chunkLength = '\b';
                        } else {
                            int nextIndex = index + 1;
                            table[index] = decoded;
                            next = start + chunkLength;
                            if (next >= dataLength) {
                                stringTable = table;
                                break outer;
                            }
                            chunkLength = data.charAt(next);
                            index = nextIndex;
                        }
                        start = next + 1;
                        chunk = data.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    decoding = 1;
                }
            }
        }
    }

    /**
     * Defaults to preferring external storage.
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File cacheDir = null;
        String state;
        // Any failure reading the state becomes an empty state string instead of an exception.
        try{
            state = Environment.getExternalStorageState();
        }catch(Throwable t){
            state="";
        }
        // A null result here falls through to the internal cache directory.
        if (preferExternal && state.equals(stringTable[5]) && hasStoragePermission(context)) {
            cacheDir = getExternalCacheDir(context);
        }

        if (cacheDir == null) { cacheDir = context.getCacheDir();
        }

        // The files directory is the last resort when getCacheDir returns null.
        return cacheDir != null ? cacheDir : context.getFilesDir();
    }
    /**
     * Creates an empty file named by table entry 7. An existing file is left as is, and errors are
     * swallowed.
     */
    public static void createMarkerFile(File directory) {
        try {
            new File(directory, stringTable[7]).createNewFile();
        } catch (Throwable e) {
        }
    }

    private static File getExternalCacheDir(Context context) {
        int flag = StringUtils.compatFlag;
        File externalDir = null;

        // On Q and later the start is the app-specific external files directory for table entry 2,
        // which may be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            externalDir = context.getExternalFilesDir(stringTable[2]);
        }
        // Legacy layout below Q, or whenever the compatibility flag is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || flag != 0) {
            // Path is storage root / entry 8 / entry 6 / package name / entry 1. It replaces any
            // result from the Q branch.
            externalDir = new File(new File(Environment.getExternalStorageDirectory(),stringTable[8]), stringTable[6]);
            externalDir = new File(new File(externalDir, context.getPackageName()), stringTable[1]);
        }

        // Returns the directory only if it already exists or mkdirs succeeds. The marker is
        // written only when the directory was just created.
        boolean exists = externalDir != null;
        if (exists && !externalDir.exists()) {
            exists = externalDir.mkdirs();
            if (exists) { createMarkerFile(externalDir);
            }
        }
        return exists ? externalDir : null;
    }

    private static boolean hasStoragePermission(Context context) {
        // Below M, permissions are granted at install time, so only M and later check table entry
        // 0 at runtime.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkCallingOrSelfPermission(stringTable[0]) ==PackageManager.PERMISSION_GRANTED;
    }
}
