/*
 * Keeps download listeners grouped by download name. post builds a snapshot of a task and delivers
 * it to that name's listeners on the main thread. getAll builds a fresh snapshot from each
 * database row on every call.
 */
package downloader.task;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import downloader.task.service.ListenerRegistry;

import lib.downloader.manager.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are kept per download name; the list of downloads is read from the database.
 */
public class DefaultListenerRegistry implements ListenerRegistry {

    /**
     * Main-looper handler, so every listener callback runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A concurrent map with copy-on-write lists lets listeners be added or removed from other
     * threads while a posted loop is iterating.
     */
    public final Map<String, List<DownloadListener>> listeners = new ConcurrentHashMap<>();

    @Override
    public List<DownloadResult> getAll() {
        List<DownloadResult> results = new ArrayList<>();
        // A null query reads all rows; the cursor is closed once every row has been converted.
        Cursor cursor = DownloadManager.instance.query(null);
        while (cursor.moveToNext()) {
            results.add(TaskManager.INSTANCE.fromCursor(cursor).buildInfo());
        }
        cursor.close();
        return results;
    }

    @Override
    public void onComplete(String name) {
        // Drops every listener for that name, so later posts for it find nothing and return.
        this.listeners.remove(name);
    }

    @Override
    public void addListener(String name, DownloadListener listener) {
        // No duplicate check; adding the same listener twice delivers each event to it twice.
        this.listeners.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    @Override
    public void removeListener(DownloadListener listener) {
        for (List<DownloadListener> list : this.listeners.values()) {
            // Removal uses equals, so a listener sharing a non-empty listenerId also removes the
            // stored one.
            list.remove(listener);
        }
    }

    @Override
    public void post(DownloadTask task, boolean start) {
        // Built on the caller's thread before posting, so every listener sees the same state even
        // if the task changes later.
        final DownloadResult info = task.buildInfo();
        final List<DownloadListener> list = this.listeners.get(task.name);
        if (list == null) {
            return;
        }
        this.handler.post(() -> {
            for (DownloadListener listener : list) {
                listener.task = info;
                // start wins over state. Otherwise FAILED gives only onFailure; any other state
                // gives onProgress, plus onFinish when FINISHED. For example, FINISHED at 100
                // calls onProgress(100) and then onFinish.
                if (start) {
                    listener.onStart();
                } else if (info.state == DownloadResult.Status.FAILED) {
                    listener.onFailure();
                } else {
                    listener.onProgress(info.percent);
                    if (info.state == DownloadResult.Status.FINISHED) {
                        listener.onFinish();
                    }
                }
            }
        });
    }

}
