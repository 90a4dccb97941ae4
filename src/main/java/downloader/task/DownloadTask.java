/*
 * Holds the mutable state of one download: its target file, the cache directory that holds its
 * part files, byte counts, status and speed. PartFileFilter fills partFiles and downloadedBytes
 * from the cache directory, and buildInfo copies the current state into a DownloadResult that also
 * points back at this task.
 */
package downloader.task;

import android.text.TextUtils;

import com.downloader.DownloadProvider;

import downloader.util.DownloadUtils;

import downloader.DownloadError;
import downloader.task.progress.Progress;
import downloader.util.PathFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {

    public final String url;

    public final String name;

    public final String fileName;

    public File file;

    public final long contentLength;

    public String speedText;

    public int percent;

    /**
     * Volatile so a state written on one thread is seen by others that call fail or buildInfo.
     */
    public volatile DownloadResult.Status state;

    /**
     * A value of 1 claims the download is complete, and checkDownloaded resets it to 0 unless the
     * file confirms that.
     */
    public int status;

    public long downloadedBytes;

    public File cacheFile;

    public SpeedMeter speedMeter;

    public List<File> partFiles = new ArrayList<>();

    public ResponseInfo responseInfo;

    public WeakReference<Object> listener;

    public DownloadProvider.DownloadRecord record;

    public DownloadError error;

    public int partCount;

    public String transferEncoding;

    /**
     * Starts at -1 and stays separate from contentLength.
     */
    public long totalBytes = -1;

    public String path;

    public Progress progress;

    public boolean paused = false;

    /**
     * An empty name falls back to url, matching the key TaskManager uses. Path is the target file
     * itself, so with no path the file stays null until setPath is called.
     */
    public DownloadTask(String url, String path, String fileName, String name, long contentLength) {
        this.url = url;
        if (TextUtils.isEmpty(name)) {
            this.name = url;
        } else {
            this.name = name;
        }
        this.fileName = fileName;
        this.path = path;
        this.contentLength = contentLength;
        if (path != null) {
            this.file = new File(path);
        }
        this.speedMeter = new SpeedMeter();
    }


    public void deleteFile() {
        if (this.file != null) {
            DownloadUtils.deleteFile(this.file);
        }
    }

    /**
     * Removes the whole cache directory with its part files, and does nothing while no path is
     * known.
     */
    public void deleteCache() {
        if (getCacheFile() != null) {
            DownloadUtils.deleteDir(getCacheFile());
        }
    }

    /**
     * Derived from path on first use and then kept; stays null while path is null.
     */
    public File getCacheFile() {
        if (this.cacheFile == null && this.path != null) {
            this.cacheFile = PathFactory.getCacheDir(this.path);
        }
        return this.cacheFile;
    }

    public boolean isChunked() {
        return "chunked".equalsIgnoreCase(this.transferEncoding);
    }

    /**
     * With status 1, the task counts as complete only if totalBytes is positive and the file
     * length equals it, and a file of any other length is deleted. Every other outcome sets status
     * to 0 and returns false.
     */
    public boolean checkDownloaded() {
        synchronized (this) {
            if (this.file == null) {
                return false;
            }
            if (this.status == 1) {
                if (this.totalBytes > 0 && this.file.exists() && this.file.length() == this.totalBytes) {
                    return true;
                } else if (this.file.exists()) {
                    DownloadUtils.deleteFile(this.file);
                }
            }
            this.status = 0;
            return false;
        }
    }


    /**
     * Ignored unless the task is running, so a task that is not running keeps its state and error.
     */
    public void fail(DownloadError error) {
        if (this.state != null && this.state.isRunning()) {
            this.error = error;
            this.state = DownloadResult.Status.FAILED;
        }
    }

    /**
     * When at least a second has passed, recomputes speed from the bytes counted since the last
     * update and resets that count; for example, 1536 bytes over one second gives 1.5KB/s.
     */
    public DownloadResult buildInfo() {
        SpeedMeter meter = this.speedMeter;
        long now = System.nanoTime();
        long lastTime = meter.lastTime;
        // Recalculate the speed at most once per second
        if (now >= lastTime + 1E09) {
            double bytes = meter.bytes;
            if (bytes < 1024.0) {
                meter.speed = bytes * 1E09 / (now - lastTime);
                meter.unit = "B/s";
            } else if (bytes >= 1024.0 && bytes < 1.048576E06) {
                meter.speed = bytes * 1E09 / 1024.0 / (now - lastTime);
                meter.unit = "KB/s";
            } else if (meter.bytes >= 1.048576E06 && meter.bytes < 1.073741824E09) {
                meter.speed = meter.bytes * 1E09 / 1.048576E06 / (now - meter.lastTime);
                meter.unit = "MB/s";
            } else if (meter.bytes >= 1.073741824E09) {
                meter.speed = meter.bytes * 1E09 / 1.073741824E09 / (now - meter.lastTime);
                meter.unit = "GB/s";
            }
            meter.lastTime = now;
            meter.bytes = 0L;
        }
        // Rounds to two decimals and drops them when both are zero, so 2.0 prints as 2 and 2.456
        // as 2.46.
        long fraction = Math.round(meter.speed * 100.0) % 100L;
        StringBuilder builder = new StringBuilder();
        if (fraction == 0L) {
            builder.append(Math.round(meter.speed * 100.0) / 100L);
        } else {
            builder.append(Math.round(meter.speed * 100.0) / 100.0);
        }
        this.speedText = builder.append(meter.unit).toString();
        return new DownloadResult(
                this.url,
                this.file,
                this.fileName,
                this.name,
                this.contentLength,
                this.speedText,
                this.downloadedBytes,
                this.totalBytes,
                this.error,
                this.state,
                this.status,
                this.percent,
                this
        );
    }

    /**
     * Null or unchanged paths are ignored; a new path removes the old path's cache and repoints
     * file and the cache.
     */
    public void setPath(String path) {
        // The old cache is deleted before path changes because getCacheFile derives it from path,
        // and clearing cacheFile lets the next call derive it from the new path.
        if (path != null && !path.equals(this.path)) {
            deleteCache();
            this.path = path;
            this.cacheFile = null;
            this.file = new File(path);
        }
    }

}
