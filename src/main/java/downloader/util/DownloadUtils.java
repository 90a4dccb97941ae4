package downloader.util;

import downloader.task.DownloadTask;
import downloader.task.TaskManager;

import lib.downloader.manager.DownloadManager;

import okhttp3.OkHttpClient;

import java.io.File;

/**
 * The download engine's statics.
 */
public class DownloadUtils {

    /**
     * The engine's shared client, set by DownloadProvider.
     */
    public static OkHttpClient client;

    /**
     * A new instance through the no-arg constructor.
     */
    public static <T> T newInstance(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the download with this name (id): its record, its file and its parts.
     */
    public static void deleteDownload(String name) {
        DownloadManager.instance.load(name);
        DownloadTask task = TaskManager.INSTANCE.tasks.remove(name);
        if (task != null) {
            task.deleteFile();
            task.deleteCache();
        }
        DownloadManager.instance.delete(name);
    }

    /**
     * Deletes a folder and all it holds.
     */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    public static void deleteFile(File file) {
        file.delete();
    }

}
