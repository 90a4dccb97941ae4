/*
 * Fills an HlsHolder's video from a JSON reply. After trimming the wrapper characters, it reads
 * numbered Video_N_Url keys from 1 until the first missing number, at most 49. It keeps each URL
 * containing ".mp4" whose Video_N_WH value holds an "x", parsed as width then height. With at
 * least one stream, the VideoInfo, named after the title, is stored on holder.video and sent to
 * the listener. Exceptions are caught without calling it.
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

public class Mp4ListCallback implements Callback<okhttp3.ResponseBody> {

	public final DetailsListener listener;
	public final HlsHolder holder;
	public final String referer;

	public Mp4ListCallback(HlsHolder holder, String referer, DetailsListener listener) {
		this.holder = holder;
		this.referer = referer;
		this.listener = listener;
	}

	@Override
	public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
		try {
			String responseStr = response.body().string();
			if (responseStr != null && !responseStr.isEmpty()) {
				// The object is wrapped in one extra character on each side
				final String substring = responseStr.substring(1, responseStr.length() - 1);
				final JSONObject jsonResponse =
					new JSONObject(substring);
				final ArrayList<Stream> formats = new ArrayList<>();
				// A gap stops the scan, so keys 1, 2 and 4 give only entries 1 and 2.
				for (int num= 1; num < 50;num++){
					if (jsonResponse.has("Video_" + num + "_Url")) {
						final String url = jsonResponse.get("Video_" + num + "_Url").toString();
						if (url.contains(".mp4")) {
							final String wh = jsonResponse.get("Video_" + num + "_WH").toString();
							if (wh.contains("x")) {
								// For example, "1920x1080" gives w 1920 and h 1080. Stream takes h
								// first, then w.
								String[] dimensions = wh.split("x");
								final int w = Integer.parseInt(dimensions[0]);
								final int h = Integer.parseInt(dimensions[1]);
								formats.add(new Stream(h, w, url, 0));
							}
						}
					} else {
						break;
					}
				}
				// A missing Video_Title or Video_Image throws, so streams already found are then
				// not reported.
				final String title = jsonResponse.get("Video_Title").toString().replace("/", " ");
				final String image = jsonResponse.get("Video_Image").toString();
				if (!formats.isEmpty()) {
					String path = new File(holder.getDownloadDir(), title + ".mp4").getPath();
					holder.video = new VideoInfo(path, referer, 0, formats, image);
					listener.onDetailsLoaded(holder.video);
				}
			}
		} catch (Exception e){

		}

	}

	@Override
	public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {

	}
}
