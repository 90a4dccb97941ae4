package downloader.task.net.api;

import downloader.task.ResponseInfo;

import okhttp3.Request;

import java.io.IOException;
import java.io.InputStream;

/**
 * One download's link to the server: open, read the body, close.
 */
public interface Connection {

    /**
     * Asks for url from byte from on (the whole of it when from is 0).
     */
    ResponseInfo open(String url, long from) throws IOException;

    InputStream getInputStream();

    void close();

    /**
     * Makes the Connection of one download from the download's request builder.
     */
    interface Factory {

        Connection create(Request.Builder builder);

    }

}
