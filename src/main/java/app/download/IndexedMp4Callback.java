/*
 * Builds a VideoInfo for a DdVideoFetcher from a JSON reply wrapped in one character on each side.
 * It walks Video_N_Url keys from 1 until a number is missing, at most 49 entries. It keeps URLs
 * that contain ".mp4" and are not the text "null", each with a size parsed from its Video_N_WH
 * value. When at least one stream is kept, the VideoInfo is stored on holder.video and passed to
 * the listener. Exceptions are caught and do not reach the listener.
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

public class IndexedMp4Callback implements Callback<okhttp3.ResponseBody> {

	public final DetailsListener listener;
	public final DdVideoFetcher holder;
	public final String referer;

	public IndexedMp4Callback(DdVideoFetcher holder, String referer, DetailsListener listener) {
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
				// The bound stops after 49 entries, so Video_50_Url and later keys are never read.
				for (int num = 1; num < 50; num++) {
					if (jsonResponse.has("Video_" + num + "_Url")) {
						final String url = jsonResponse.get("Video_" + num + "_Url").toString();
						if (!url.equals("null") && url.contains(".mp4")) {
							final String wh = jsonResponse.get("Video_" + num + "_WH").toString();
							// A size without "x" skips only this entry instead of dropping the
							// reply.
							if (wh.contains("x")) {
								// The first part of "_WH" becomes w, e.g. "720x1280" gives w 720
								// and h 1280. A non-numeric part throws and drops the reply.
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

				// Video_Title and Video_Image must both be present, since get throws on a missing
				// key even when streams were found.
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
