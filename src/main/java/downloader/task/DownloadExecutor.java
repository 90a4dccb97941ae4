package downloader.task;

/**
 * A named executor that the app hands to the engine: requests tagged getTag() run on it, at
 * most getMaxRunning() at once.
 */
public interface DownloadExecutor {

    int getMaxRunning();

    String getName();

    String getTag();

}
