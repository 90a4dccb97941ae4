package downloader.task;

import downloader.ServiceRegistry;
import downloader.task.service.OptionsModule;

import lib.downloader.dispatch.DownloadScheduler;

import okhttp3.Request;

/**
 * Filled in by the caller, then submitted. The OkHttp request builder carries the headers and the
 * tag that picks a DownloadExecutor.
 */
public class DownloadRequest {

    public final String url;

    public final String path;

    /**
     * Download again even when the file is already complete.
     */
    public boolean force;

    /**
     * A download runs on one connection, as the app asks (1).
     */
    public int threadCount = 1;

    /**
     * The task's name; the url when empty.
     */
    public String id;

    public int retryCount = ServiceRegistry.getService(OptionsModule.class).getRetryCount();

    public long retryDelay;

    public Request.Builder requestBuilder = new Request.Builder();

    public DownloadListener listener;

    public DownloadRequest(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public void submit() {
        DownloadScheduler.INSTANCE.submit(this);
    }

}
