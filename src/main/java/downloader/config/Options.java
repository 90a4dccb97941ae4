package downloader.config;

import downloader.task.TaskInterceptor;
import downloader.task.net.api.Connection;

import java.util.ArrayList;
import java.util.List;

/**
 * Defaults here match DefaultOptions' own fallbacks, so setting options changes nothing until
 * fields are altered.
 */
public class Options {

    /**
     * Default in 3times
     */
    public int retryCount = 3;

    /**
     * Download buffer size
     */
    public long bufferSize = 4096;

    /**
     * Task interceptors
     */
    public List<TaskInterceptor> parts = new ArrayList<>();

    /**
     * Download connection
     */
    public Connection.Factory connection;

    public Options(Builder builder) {
    }

    /**
     * Passed to the Options constructor, which reads nothing from it; callers pass null.
     */
    public static class Builder {

    }

}
