/*
 * Used with listFiles on a task's cache directory: each name starting with DOWNLOAD_PART- is
 * accepted, added to partFiles, and its length added to downloadedBytes. Listing twice therefore
 * counts parts twice.
 */
package downloader.task;

import java.io.File;
import java.io.FilenameFilter;

public class PartFileFilter implements FilenameFilter {

    public final DownloadTask task;

    @Override
    public boolean accept(File dir, String name) {
        if (name.startsWith("DOWNLOAD_PART-")) {
            final File _file = new File(dir, name);
            this.task.partFiles.add(_file);
            this.task.downloadedBytes += _file.length();
            return true;
        }
        return false;
    }

    public PartFileFilter(DownloadTask task) {
        this.task = task;
    }

}
