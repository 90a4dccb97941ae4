package downloader.task;

import downloader.DownloadError;

import java.io.File;

/**
 * A snapshot of one DownloadTask, as listeners and the download list see it.
 */
public class DownloadResult {

    public final String url;

    public final File file;

    public final String fileName;

    /**
     * The request's id; the key of the task in TaskManager and in the database.
     */
    public final String name;

    public final long contentLength;

    public final String speedText;

    public final long downloadedBytes;

    public final long totalBytes;

    public final DownloadError error;

    public final Status state;

    public final int status;

    public final int percent;

    /**
     * Derived from name, so it stays the same for one download (it is the notification id).
     */
    public final long id;

    public final DownloadTask task;

    public DownloadResult(String url, File file, String fileName, String name, long contentLength, String speedText,
                          long downloadedBytes, long totalBytes, DownloadError error, Status state, int status,
                          int percent, DownloadTask task) {
        this.url = url;
        this.file = file;
        this.fileName = fileName;
        this.name = name;
        this.contentLength = contentLength;
        this.speedText = speedText;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.error = error;
        this.state = state;
        this.status = status;
        this.percent = percent;
        this.id = name.hashCode();
        this.task = task;
    }

    public String getPath() {
        return this.file.getPath();
    }

    public String getFileName() {
        return this.file.getName();
    }

    /**
     * The order is read by ordinal (DownloadNotification's labels).
     */
    public enum Status {
        STOPPED, WAIT, RUNNING, PAUSING, PAUSED, FAILED, FINISHED;

        public boolean isRunning() {
            return this == WAIT || this == RUNNING;
        }
    }

}
