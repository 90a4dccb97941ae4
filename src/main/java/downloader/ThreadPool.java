package downloader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    /**
     * Cached pool: creates threads on demand, reuses idle ones, and has no upper bound.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    // A main-thread handler is created on class load but not kept
    static {
        new Handler(Looper.getMainLooper());
    }

}
