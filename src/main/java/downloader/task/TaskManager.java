/*
 * Keeps one process-wide map of download tasks keyed by name, and either creates tasks on request
 * or rebuilds them from stored cursor rows. A restored task takes its byte count from the finished
 * file, or else from the part files in its cache directory, and its percent from that count.
 */
package downloader.task;

import android.database.Cursor;

import downloader.util.PathFactory;

import java.util.concurrent.ConcurrentHashMap;

public class TaskManager {

    public static TaskManager INSTANCE = new TaskManager();

    public ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    /**
     * Keyed by name, falling back to url; an existing task is returned as-is even if other
     * arguments differ, and new ones are kept only when isSave is true. One caller at a time, so a
     * name gets one task.
     */
    public synchronized DownloadTask getOrCreate(String url, String path, String fileName, String name, long contentLength, boolean isSave) {
        // Checked before the name fallback because url becomes the key when no name is given.
        if(url == null || url.length() == 0) {
            throw new IllegalArgumentException("url==null or url.length()==0");
        }
        if(name == null || name.length() == 0) {
            name = url;
        }
        DownloadTask task = this.tasks.get(name);
        if(task != null) {
            return task;
        }
        task  = new DownloadTask(url ,path ,fileName ,name ,contentLength);
        if(isSave) {
            tasks.put(name ,task);
        }
        return task;
    }

    /**
     * Reads columns by position: 0 url, 1 path, 2 part count, 3 total bytes, 4 status, 5 content
     * length, 6 file name, 7 name. A task already in the map is returned unchanged and the row is
     * ignored.
     */
    public DownloadTask fromCursor(Cursor cursor) {
        String name = cursor.getString(7);
        DownloadTask task = this.tasks.get(name);
        if (task == null) {
            task = new DownloadTask(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(6),
                    name,
                    cursor.getLong(5)
            );
            task.partCount = cursor.getInt(2);
            task.totalBytes = cursor.getLong(3);
            task.status = cursor.getShort(4);
            if (task.checkDownloaded()) {
                task.downloadedBytes = task.totalBytes;
                if (task.state == null) {
                    task.state = DownloadResult.Status.FINISHED;
                }
            } else {
                // A newly built task has no part files yet, so the downloaded total is rebuilt by
                // summing the part files found in its cache directory.
                if (task.partFiles.size() == 0) {
                    task.downloadedBytes = 0;
                    if (task.path != null) {
                        PathFactory.getCacheDir(task.path).listFiles(new PartFileFilter(task));
                    }
                }
                if (task.state == null) {
                    task.state = DownloadResult.Status.STOPPED;
                }
            }
            // Example: 512 of 2048 bytes gives 25. If both values are 0, the float division gives
            // NaN, which casts to 0.
            task.percent = (int) (task.downloadedBytes * 1.0f / task.totalBytes * 100.0f);
            this.tasks.put(name, task);
        }
        return task;
    }

    /**
     * Returns null when no task is stored under name.
     */
    public DownloadTask get(String name) {
        return this.tasks.get(name);
    }

}
