/*
 * Formats a byte count as a readable size using steps of 1024, with two decimals above the bytes
 * range. Negative counts are treated as zero.
 */
package app.ui;

import okhttp3.OkHttpClient;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static OkHttpClient client;


    public static String formatSize(long size) {
        if (size < 0) {
            size = 0;
        }
        // Always prints two decimals. For example, 1536 gives 1.5 and then "1.50KB", while 500
        // gives "500bytes" with no space.
        DecimalFormat df = new DecimalFormat("####.00");
        if (size < 1024) {
            return size + "bytes";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024f;
            return df.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024f / 1024f;
            return df.format(mbsize) + "MB";
        } else {
            float gbsize = size / 1024f / 1024f / 1024f;
            return df.format(gbsize) + "GB";
        }

    }
}
