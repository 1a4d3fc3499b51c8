/*
 * Turns a byte count into a short size string in MB, KB or bytes, with at most two decimals.
 */
package unnamed;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static String formatSize(long fileSizeInBytes) {
        String fileSizeFormated = "";

        DecimalFormat df = new DecimalFormat("#.##");

        if (fileSizeInBytes >= 1024 * 1024) {
            float totalSize = (float) fileSizeInBytes / (1024 * 1024);

            fileSizeFormated = df.format(totalSize) + " MB";
        } else if (fileSizeInBytes >= 1024) {
            float totalSize = (float) fileSizeInBytes / 1024;

            fileSizeFormated = df.format(totalSize) + " KB";
        } else {
            fileSizeFormated = (int) fileSizeInBytes + " bytes";
        }

        // Forces a dot separator where the locale makes DecimalFormat print a comma, so 1536 bytes
        // always gives "1.5 KB".
        fileSizeFormated = fileSizeFormated.replace(",", ".");

        return fileSizeFormated;
    }
}
