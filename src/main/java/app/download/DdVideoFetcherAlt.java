/*
 * Starts an asynchronous stream-list request by appending the page URL to a "dd.php?videourl="
 * path, sending it through DownloaderBase's API service and letting FlashMp4Callback handle the
 * reply.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.callbacks.LinkService;
import app.model2.VideoInfo;

public class DdVideoFetcherAlt extends DownloaderBase {

    public VideoInfo video;

    public void fetch(String url, DetailsListener detailsListener) {
        LinkService service = DownloaderBase.createApiService();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("dd.php?videourl=");
        stringBuilder.append(url);
        service.fetchPage(stringBuilder.toString()).enqueue(new FlashMp4Callback(this, url, detailsListener));
    }
}
