/*
 * Connects OkHttp to the downloader's Connection API: the factory keeps one OkHttpClient and, for
 * each request builder, returns a RequestClient, an HttpConnection over that shared client. This
 * class adds no behavior of its own.
 */
package app.ui;

import downloader.task.net.api.Connection;
import downloader.task.net.impl.HttpConnection;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestClient extends HttpConnection {

    public RequestClient(OkHttpClient client, Request.Builder builder) {
        super(client, builder);
    }

    public static class RequestClientFactory implements Connection.Factory {

        public OkHttpClient client;

        public RequestClientFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public Connection create(Request.Builder builder) {
            return new RequestClient(client, builder);
        }
    }
}
