/*
 * Queues downloads and runs each as a sequence of attempts. submit loads any saved row, marks the
 * task WAIT, and hands run to a pool chosen by the request builder's tag. run posts start, calls
 * download up to retryCount + 1 times, then saves and posts the outcome. Each download call first
 * rebuilds its progress from the part files on disk, streams the rest into one new part, and
 * merges all parts into the task file. The task object, its database row and its part folder are
 * the shared state, and they are kept in step by saving after each change.
 */
package lib.downloader.dispatch;

import android.os.SystemClock;
import android.text.TextUtils;

import downloader.DownloadError;
import downloader.ServiceRegistry;
import downloader.ThreadPool;
import downloader.task.DownloadExecutor;
import downloader.task.DownloadRequest;
import downloader.task.DownloadResult;
import downloader.task.DownloadTask;
import downloader.task.PartFileFilter;
import downloader.task.ResponseInfo;
import downloader.task.TaskManager;
import downloader.task.net.api.Connection;
import downloader.task.service.OptionsModule;
import downloader.task.service.ListenerRegistry;

import lib.downloader.manager.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs submitted requests: on the executor whose tag the request's builder carries, else on
 * ThreadPool. A download writes part files DOWNLOAD_PART-n (one per attempt, each from where the
 * parts before it end) and merges them into its file.
 */
public class DownloadScheduler {

    public static final DownloadScheduler INSTANCE = new DownloadScheduler();

    /**
     * Keyed by tag; each pool has the executor's maximum of threads.
     */
    public final Map<String, ExecutorService> pools = new ConcurrentHashMap<>();

    public void addExecutor(DownloadExecutor executor) {
        // A later executor with the same tag replaces the pool stored under that tag.
        this.pools.put(executor.getTag(), Executors.newFixedThreadPool(executor.getMaxRunning()));
    }

    public void submit(DownloadRequest request) {
        // The name is the key of the database row, of the TaskManager entry and of the listeners;
        // an empty id falls back to the url.
        String name = TextUtils.isEmpty(request.id) ? request.url : request.id;
        // A download of an earlier run is taken up from its row and its parts
        DownloadManager.instance.load(name);
        DownloadTask task = TaskManager.INSTANCE.getOrCreate(request.url, request.path, new File(request.path).getName(), name, 0, true);
        if (request.listener != null) {
            ServiceRegistry.getService(ListenerRegistry.class).addListener(name, request.listener);
        }
        // A task that is already running only gains the listener; no second run is queued.
        if (task.state != null && task.state.isRunning()) {
            return;
        }
        task.setPath(request.path);
        // Forcing drops the file and any parts and resets status, so the next attempt starts from
        // byte 0.
        if (request.force) {
            task.deleteFile();
            task.deleteCache();
            task.status = 0;
        }
        // WAIT is saved before queueing, so the row exists while the task waits for a thread.
        task.state = DownloadResult.Status.WAIT;
        DownloadManager.instance.save(task);
        // OkHttp's build needs a url, so it is set before the tag is read; open sets the url again
        // on each attempt.
        Object tag = request.requestBuilder.url(request.url).build().tag();
        // No tag, or a tag with no pool, runs the task on ThreadPool.executor.
        ExecutorService pool = tag == null ? null : this.pools.get(tag);
        (pool != null ? pool : ThreadPool.executor).execute(() -> run(request, task));
    }

    /**
     * Tries once and then retryCount times more, retryDelay ms apart; the parts written by a
     * failed attempt stay, so the next one goes on from them.
     */
    public void run(DownloadRequest request, DownloadTask task) {
        ListenerRegistry listeners = ServiceRegistry.getService(ListenerRegistry.class);
        task.state = DownloadResult.Status.RUNNING;
        task.error = null;
        listeners.post(task, true);
        DownloadError error = null;
        // When checkDownloaded reports the file as present, no attempt runs, error stays null and
        // the task is marked finished.
        if (!task.checkDownloaded()) {
            // A retryCount of 2 gives up to 3 attempts, with a sleep before each attempt after the
            // first.
            for (int attempt = 0; attempt <= request.retryCount; attempt++) {
                if (attempt > 0) {
                    SystemClock.sleep(request.retryDelay);
                }
                // Each attempt gets a new Connection built from the same request builder.
                error = download(task, ServiceRegistry.getService(OptionsModule.class).getConnection().create(request.requestBuilder));
                if (error == null) {
                    break;
                }
            }
        }
        if (error == null) {
            task.status = 1;
            // The sizes are taken from the merged file, so they match what is on disk.
            task.totalBytes = task.downloadedBytes = task.file.length();
            task.percent = 100;
            task.state = DownloadResult.Status.FINISHED;
        } else {
            // Only the last attempt's error is kept.
            task.fail(error);
        }
        DownloadManager.instance.save(task);
        listeners.post(task, false);
    }

    /**
     * One attempt; null when the file is complete.
     */
    public DownloadError download(DownloadTask task, Connection connection) {
        // The parts on disk are what is done: count them again
        File dir = task.getCacheFile();
        task.partFiles.clear();
        task.downloadedBytes = 0;
        dir.listFiles(new PartFileFilter(task));
        // Parts are ordered by number, so DOWNLOAD_PART-10 comes after DOWNLOAD_PART-2, which a
        // name sort would not do; the merge depends on this order.
        Collections.sort(task.partFiles, (a, b) -> Integer.compare(partIndex(a), partIndex(b)));
        task.percent = percent(task);
        // The connection opens when the size is unknown (0 or -1) or bytes remain; a complete set
        // of parts goes straight to the merge.
        if (task.totalBytes <= 0 || task.downloadedBytes < task.totalBytes) {
            try {
                ResponseInfo info = connection.open(task.url, task.downloadedBytes);
                // A 200 to a request with an offset means the Range was ignored.
                if (info.code == 200 && task.downloadedBytes > 0) {
                    // The server sends the whole file, not the rest: start over
                    task.deleteCache();
                    task.partFiles.clear();
                    task.downloadedBytes = 0;
                    task.percent = 0;
                } else if (info.code != 200 && info.code != 206) {
                    return DownloadError.ERROR_UNKNOWN_SERVER_ERROR;
                }
                // With 300 bytes in parts and a 206 of 700, the total is 1000; an unsent length
                // gives -1, so percent stays 0 and the short-read check is skipped.
                task.totalBytes = info.contentLength < 0 ? -1 : task.downloadedBytes + info.contentLength;
                dir.mkdirs();
                // The part's number is the count of parts kept, so with parts 0 and 1 on disk this
                // attempt writes DOWNLOAD_PART-2, and after a restart it writes DOWNLOAD_PART-0.
                File part = new File(dir, "DOWNLOAD_PART-" + task.partFiles.size());
                task.partFiles.add(part);
                task.partCount = task.partFiles.size();
                // The row is saved before streaming, so part_count already includes the part being
                // written.
                DownloadManager.instance.save(task);
                byte[] buffer = new byte[(int) ServiceRegistry.getService(OptionsModule.class).getBufferSize()];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        task.downloadedBytes += count;
                        task.speedMeter.bytes += count;
                        // 100 is told only once the file is merged
                        int percent = percent(task);
                        // Listeners are told only when the whole percent rises, at most 99 times
                        // per file, and never 100 from here.
                        if (percent > task.percent && percent < 100) {
                            task.percent = percent;
                            ServiceRegistry.getService(ListenerRegistry.class).post(task, false);
                        }
                    }
                }
            } catch (IOException e) {
                // This covers failures of open and of reading; the connection is still closed, and
                // the partial part stays for the next attempt to continue from.
                return DownloadError.ERROR_NETWORK_UNAVAILABLE;
            } finally {
                connection.close();
            }
            // A stream that ends early, such as 900 of 1000 bytes, counts as a failure; when the
            // size is unknown, any end counts as complete.
            if (task.totalBytes > 0 && task.downloadedBytes < task.totalBytes) {
                return DownloadError.ERROR_DOWNLOAD_FAILED;
            }
        }
        // Parts are appended in sorted order, overwriting the task file.
        try (OutputStream out = new FileOutputStream(task.file)) {
            byte[] buffer = new byte[8192];
            for (File part : task.partFiles) {
                try (InputStream in = new FileInputStream(part)) {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            return DownloadError.ERROR_MERGE_FILE_FAILED;
        }
        // Parts are removed only after the merge has succeeded.
        task.deleteCache();
        return null;
    }

    /**
     * The share of the file that is done; 0 while its size is unknown.
     */
    public static int percent(DownloadTask task) {
        // For example, 250 of 1000 gives 25; multiplying before dividing keeps the integer result
        // exact, and long arithmetic holds large files.
        return task.totalBytes > 0 ? (int) (task.downloadedBytes * 100 / task.totalBytes) : 0;
    }

    public static int partIndex(File part) {
        // The number after the prefix, such as 12 for DOWNLOAD_PART-12; a name of another form
        // throws.
        return Integer.parseInt(part.getName().substring("DOWNLOAD_PART-".length()));
    }

}
