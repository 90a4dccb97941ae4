package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

public class DdVideoFetcher extends DownloaderBase {

    public VideoInfo video;

    public void fetch(String url, DetailsListener detailsListener) {
        ApiInterface createApiService = DownloaderBase.createApiService();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("dd.php?videourl=");
        stringBuilder.append(url);
        createApiService.getVideoDetails(stringBuilder.toString()).G(new DdVideoFetcherCallback(this, url, detailsListener));
    }
}
