/*
 * Turns a JSON reply, wrapped in one extra character on each side, into an audio VideoInfo for
 * SingleVideoRequester. It reads a single Video_DownloadURL and, unless that is the text "null",
 * builds one stream and an ".mp3" path from the title in the holder's download directory. The
 * result is stored on holder.video before the listener gets it. Any exception reports null.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

public class Mp3Callback implements Callback<okhttp3.ResponseBody> {

	public final DetailsListener listener;
	public final SingleVideoRequester holder;
	public final String referer;

	public Mp3Callback(SingleVideoRequester holder, String referer, DetailsListener listener) {
		this.holder = holder;
		this.referer = referer;
		this.listener = listener;
	}

	@Override
	public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {

		try {
			String responseStr = response.body().string();
			if (responseStr != null && !responseStr.isEmpty()) {
				final String substring = responseStr.substring(1, responseStr.length() - 1);
				final JSONObject jsonResponse =
					new JSONObject(substring);
				final ArrayList<Stream> formats = new ArrayList<>();
				String url = jsonResponse.get("Video_DownloadURL").toString();
				// A JSON null reads back as the text "null" through toString, and in that case the
				// title and image are not read.
				if (!url.equals("null")) {
					final String title = jsonResponse.get("Video_Title").toString().replace("/", " ");
					final String image = jsonResponse.get("Video_Image").toString();
					final String filePath= new File(holder.getDownloadDir(), title + ".mp3").getPath();
					// Both size arguments are 0, because the reply carries no size for this URL.
					formats.add(new Stream( 0, 0, url, 0));
					holder.video = new VideoInfo(filePath, referer, 0, formats, image);
					listener.onDetailsLoaded(holder.video);
				}
			}
		} catch (Exception e) {
			listener.onDetailsLoaded(null);
		}
	}

	@Override
	public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {

	}
}
