/*
 * Completes a VideoInfo from a plain JSON object reply by adding the title and thumbnail_720_url
 * to a stream list given at construction. The file path is the FileNameResolver's download path
 * plus the title and ".mp4". The VideoInfo goes only to the listener and is not stored on any
 * holder. An exception reports null.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

public class Thumbnail720Callback implements Callback<okhttp3.ResponseBody> {

	public final FileNameResolver folderProvider;
	public final ArrayList formats;
	public final DetailsListener listener;
	public final String referer;

	public Thumbnail720Callback(FileNameResolver provider, ArrayList formats, DetailsListener listener, String referer) {
		this.folderProvider = provider;
		this.formats = formats;
		this.listener = listener;
		this.referer = referer;
	}

	@Override
	public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
		try {
			String responseStr = response.body().string();
			if (responseStr != null && !responseStr.isEmpty()) {
				// The body is parsed as it is, with no wrapper characters removed.
				JSONObject jsonResponse = new JSONObject(responseStr);
				final String thumbUrl = jsonResponse.get("thumbnail_720_url").toString();
				final String title = jsonResponse.get("title").toString().replace("/", " ");
				// An empty formats list from the constructor means nothing is reported, even after
				// the reply parses.
				if (!formats.isEmpty()) {
					String filePath = new File(folderProvider.getDownloadPath(), title + ".mp4").getPath();
					listener.onDetailsLoaded(new VideoInfo(filePath, referer, 0, formats, thumbUrl));
				}
			}
		} catch (Exception e){
			listener.onDetailsLoaded(null);
		}
	}

	@Override
	public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {

	}
}
