package unnamed;

import java.io.File;

public class FileUtils {
    /** name when dir has no such file, else "base (n).ext" with the first free n. */
    public static String resolveName(File dir, String name) {
        if (!new File(dir, name).exists()) {
            return name;
        }
        // A leading dot is not taken as an extension: ".nomedia" becomes ".nomedia (1)", while
        // "song.mp3" becomes "song (1).mp3".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // No upper bound: n rises until a free name is found.
        for (int n = 1; ; n++) {
            String candidate = base + " (" + n + ")" + extension;
            if (!new File(dir, candidate).exists()) {
                return candidate;
            }
        }
    }
}
