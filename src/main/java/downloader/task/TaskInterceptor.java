/*
 * One stage that takes a Marker and returns a DownloadResult.
 */
package downloader.task;

public interface TaskInterceptor {

    DownloadResult execute(Marker taskMarker);

    public interface Marker {

    }

}
