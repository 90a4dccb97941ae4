/*
 * Adapts OkHttp to the engine's Connection. An instance built from a client alone acts as the
 * factory, and create pairs that same client with each download's own request builder. open must
 * come first: it runs the call synchronously and keeps the response, whose body getInputStream
 * reads and close releases.
 */
package downloader.task.net.impl;

import downloader.task.ResponseInfo;
import downloader.task.net.api.Connection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

/**
 * A Connection over OkHttp. Built from a client alone it is the default factory, pairing that
 * client with each download's request builder.
 */
public class HttpConnection implements Connection, Connection.Factory {

    public final OkHttpClient client;

    public final Request.Builder builder;

    public Response response;

    public HttpConnection(OkHttpClient client) {
        this(client, new Request.Builder());
    }

    public HttpConnection(OkHttpClient client, Request.Builder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public ResponseInfo open(String url, long from) throws IOException {
        this.builder.url(url);
        // A start of 500 asks for "bytes=500-", the rest of the file; a builder can be reused
        // across attempts, so a whole-file request must drop any Range left from before.
        if (from > 0) {
            this.builder.header("Range", "bytes=" + from + "-");
        } else {
            this.builder.removeHeader("Range");
        }
        this.response = this.client.newCall(this.builder.build()).execute();
        // contentLength is what the body reports, -1 when the server sent none.
        return new ResponseInfo(this.response.code(), this.response.body().contentLength());
    }

    @Override
    public InputStream getInputStream() {
        return this.response.body().byteStream();
    }

    @Override
    public void close() {
        if (this.response != null) {
            this.response.close();
        }
    }

    @Override
    public Connection create(Request.Builder builder) {
        return new HttpConnection(this.client, builder);
    }

}
