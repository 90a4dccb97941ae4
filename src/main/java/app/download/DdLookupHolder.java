/*
 * Sends the page URL to the API's dd.php lookup and returns at once; JsonWidthCallback later
 * parses the reply into video.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

public class DdLookupHolder extends DownloaderBase {

    public VideoInfo video; // Stores parsed result



    public void fetchVideo(String url, DetailsListener callback) {
        createApiService().fetchPage("dd.php?videourl=" + url).enqueue(new JsonWidthCallback( this, url, callback));
    }

}
