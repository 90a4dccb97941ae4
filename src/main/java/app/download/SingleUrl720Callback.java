/*
 * Builds a one-stream VideoInfo for a SingleUrlHolder from a JSON reply wrapped in one extra
 * character on each side. Only Video_1_Url is read, and unless it is the text "null" it becomes a
 * stream with 720 and -1 as its size arguments. The VideoInfo is named after the title, stored on
 * holder.video and passed to the listener. An exception, including one from a missing Video_1_Url,
 * reports null.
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

public class SingleUrl720Callback implements Callback<okhttp3.ResponseBody> {

	public final DetailsListener listener;
	public final SingleUrlHolder holder;
	public final String referer;

	public SingleUrl720Callback(SingleUrlHolder holder, String referer, DetailsListener listener) {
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
				String url = jsonResponse.get("Video_1_Url").toString();
				// A JSON null reads as "null" through toString, which leaves formats empty so
				// nothing is reported.
				if (!url.equals("null")) {
					formats.add(new Stream( 720, -1, url, 0));
				}
				final String title = jsonResponse.get("Video_Title").toString().replace("/", " ");
				final String image = jsonResponse.get("Video_Image").toString();
				if (!formats.isEmpty()) {
					String path = new File(holder.getDownloadDir(), title + ".mp4").getPath();
					holder.video = new VideoInfo(path, referer, 0, formats, image);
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
