/*
 * Queues a dd.php request for a video id, and DdResolutionCallback fills video and notifies the
 * listener.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.util.TextBuilder;

public class DdFetcher extends DownloaderBase {
    public VideoInfo video;

    public void fetch(String videoId, DetailsListener callback) {
        TextBuilder.buildCall("dd.php?videourl=", videoId, DownloaderBase.createApiService())
                .enqueue(new DdResolutionCallback(this, videoId, callback));
    }
}
