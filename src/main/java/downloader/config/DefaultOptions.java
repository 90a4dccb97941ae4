/*
 * Serves download settings (retries, buffer size, connection factory and interceptors) from the
 * Options passed to setOptions, or from this object's own defaults while none is set. Every getter
 * checks options when called, so setOptions can come at any time and later reads pick it up.
 */
package downloader.config;

import downloader.util.DownloadUtils;

import downloader.task.TaskInterceptor;
import downloader.task.net.api.Connection;
import downloader.task.net.impl.HttpConnection;
import downloader.task.service.OptionsModule;

import java.util.Collections;
import java.util.List;

public class DefaultOptions implements OptionsModule {

    public Options options;

    public Connection.Factory connection;

    public List<TaskInterceptor> parts;

    /**
     * These fallbacks apply only while options is null, and they match the defaults in Options.
     */
    public int retryCount = 3;

    public long bufferSize = 4096;

    @Override
    public void setOptions(Options options) {
        this.options = options;
    }

    @Override
    public int getRetryCount() {
        if (this.options == null) {
            return this.retryCount;
        } else {
            return this.options.retryCount;
        }
    }

    @Override
    public long getBufferSize() {
        if (this.options == null) {
            return this.bufferSize;
        } else {
            return this.options.bufferSize;
        }
    }

    /**
     * Stores and returns the factory from Options when one is set, and otherwise builds a new
     * HttpConnection over the shared client on every call.
     */
    @Override
    public Connection.Factory getConnection() {
        if (this.options == null) {
            return this.connection = new HttpConnection(DownloadUtils.client);
        } else {
            if (this.options.connection != null) {
                return this.connection = this.options.connection;
            } else {
                return this.connection = new HttpConnection(DownloadUtils.client);
            }
        }
    }

    /**
     * Gives a read-only view of the list in Options, so later additions to that list still show
     * through; without Options the list is empty.
     */
    @Override
    public List<TaskInterceptor> getInterceptors() {
        if (this.options == null) {
            this.parts = Collections.emptyList();
        } else {
            this.parts = Collections.unmodifiableList(this.options.parts);
        }

        return this.parts;
    }

}
