/*
 * Starts an asynchronous request whose reply Mp3Callback turns into this object's video.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

public class SingleVideoRequester extends DownloaderBase {

	public VideoInfo video;

	public void requestVideo(String url, DetailsListener listener) {
		// enqueue returns at once, and the listener is called later from the callback. The same
		// url also serves as the referer.
		app.util.TextBuilder.buildCall("dd.php?videourl=", url, DownloaderBase.createApiService()).enqueue(new Mp3Callback(this, url, listener));
	}
}
