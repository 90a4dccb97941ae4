package downloader.task;

/**
 * What a Connection learned from the server's answer; contentLength is -1 when not sent.
 */
public class ResponseInfo {

    public final int code;

    public final long contentLength;

    public ResponseInfo(int code, long contentLength) {
        this.code = code;
        this.contentLength = contentLength;
    }

}
