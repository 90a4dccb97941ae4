package downloader;

/**
 * Reasons a task can fail; fail() stores one on the task only while it is running.
 */
public enum DownloadError {

    /**
     * Network Unavailable
     */
    ERROR_NETWORK_UNAVAILABLE,


    /**
     * Create file failed
     */
    ERROR_CREATE_FILE_FAILED,


    /**
     * File not found
     */
    ERROR_FILE_NOT_FOUND,


    /**
     * Unknown server error
     */
    ERROR_UNKNOWN_SERVER_ERROR,


    /**
     * Usable disk space not enough
     */
    ERROR_USABLE_SPACE_NOT_ENOUGH,


    /**
     * Merge file failed
     */
    ERROR_MERGE_FILE_FAILED,


    /**
     * Content-Length header not found
     */
    ERROR_CONTENT_LENGTH_NOT_FOUND,

    /**
     * Download failed
     */
    ERROR_DOWNLOAD_FAILED,

    /**
     * The download file size is exceeded limit
     */
    ERROR_FILE_OUT_LIMIT
}
