/*
 * Exposes the settings set from an Options: retry count, read buffer size, the factory for each
 * download's Connection, and task interceptors.
 */
package downloader.task.service;

import downloader.config.Options;
import downloader.task.TaskInterceptor;
import downloader.task.net.api.Connection;

import java.util.List;

/**
 * The engine's settings, registered under this class (DefaultOptions).
 */
public interface OptionsModule {

    void setOptions(Options options);

    int getRetryCount();

    long getBufferSize();

    Connection.Factory getConnection();

    List<TaskInterceptor> getInterceptors();

}
