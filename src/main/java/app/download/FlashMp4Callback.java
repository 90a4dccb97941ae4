/*
 * Fills a DdVideoFetcherAlt's video from a JSON reply wrapped in one extra character on each side.
 * Numbered Video_N_Url entries are read from 1 until the first missing number, at most 99. Each
 * URL that is not the text "null" and contains ".mp4" gets its size from Video_N_WH, which may
 * carry a "flash_" prefix. The listener receives the stored VideoInfo when at least one stream
 * survives, and null if parsing throws.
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

public class FlashMp4Callback implements Callback<okhttp3.ResponseBody> {

	public final DdVideoFetcherAlt holder;
	public final DetailsListener listener;
	public final String referer;

	public FlashMp4Callback(DdVideoFetcherAlt holder, String referer, DetailsListener listener) {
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
				for (int num = 1; num < 100; num++) {
					if (jsonResponse.has("Video_" + num + "_Url")) {
						final String url = jsonResponse.get("Video_" + num + "_Url").toString();
						// The URL is compared to the text "null" because a JSON null read through
						// get(...).toString() becomes that text.
						if (!url.equals("null") && url.contains(".mp4")) {
							final String wh = jsonResponse.get("Video_" + num + "_WH").toString();
							String toCheck = "";
							// Values like "flash_<w>x<h>" keep only the part after the last underscore
							if (wh.startsWith("flash_")) {
								// For example, "flash_640x360" leaves "640x360", which gives w 640
								// and h 360.
								toCheck = wh.substring(wh.lastIndexOf("_") + 1, wh.length());
							} else {
								toCheck = wh;
							}
							// A size with no "x" skips only this entry. A size with "x" but a
							// non-numeric part makes parseInt throw, and the whole reply reports
							// null.
							if (toCheck.contains("x")) {
								String[] dimensions = toCheck.split("x");
								final int w = Integer.parseInt(dimensions[0]);
								final int h = Integer.parseInt(dimensions[1]);
								formats.add(new Stream(h, w, url, 0));
							}
						}
					} else {
						break;
					}
				}

				final String title = jsonResponse.get("Video_Title").toString().replace("/", " ");
				final String image = jsonResponse.get("Video_Image").toString();
				if (!formats.isEmpty()) {
					// The file is the title plus ".mp4" inside the holder's download directory.
					String path = new File(holder.getDownloadDir(), title + ".mp4").getPath();
					holder.video = new VideoInfo(path, referer, 0, formats, image);
					listener.onDetailsLoaded(holder.video);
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
