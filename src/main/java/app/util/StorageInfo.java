/*
 * Reports free and total bytes on the filesystem holding a path, and formats byte counts as short
 * binary-unit text.
 */
package app.util;

import android.os.StatFs;

import java.io.File;

public class StorageInfo {

    public StorageInfo() {
    }

    /**
     * Divides by 1024 up to three times, truncating each time, then groups digits in threes:
     * 1,048,575 becomes 1023 and prints as 1,023KiB, 1000 stays in bytes as 1,000 with no suffix,
     * and anything past GiB stays in GiB.
     */
    public String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KiB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MiB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "GiB";
                    size /= 1024;
                }
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);

        return resultBuffer.toString();
    }

    /**
     * Free bytes usable by the app, computed as available blocks times block size from StatFs on
     * the path.
     */
    public long availableSpace(String rootDir) {
        File file = new File(rootDir);
        StatFs stat = new StatFs(file.getPath());
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Capacity of the whole filesystem, using the total block count rather than the free one.
     */
    public long totalSpace(String rootDir) {
        File file = new File(rootDir);
        StatFs stat = new StatFs(file.getPath());
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getBlockCount();
        return availableBlocks * blockSize;
    }
}
