package downloader.task.service;

import downloader.task.DownloadListener;
import downloader.task.DownloadResult;
import downloader.task.DownloadTask;

import java.util.List;

/**
 * The download list and the listeners of each download, registered under this class
 * (DefaultListenerRegistry).
 */
public interface ListenerRegistry {

    /**
     * Every download in the database, finished or not.
     */
    List<DownloadResult> getAll();

    /**
     * Called when a download has completed: its listeners are let go.
     */
    void onComplete(String name);

    void addListener(String name, DownloadListener listener);

    void removeListener(DownloadListener listener);

    /**
     * Tells the task's listeners, on the main thread, where it stands: start when start is true,
     * else its failure, its percent, or 100 and its finish.
     */
    void post(DownloadTask task, boolean start);

}
