/*
 * Turns a JSON reply into a VideoInfo for an AviMp4ListHolder and hands it to the DetailsListener.
 * onResponse strips one character from each end of the body, parses the rest as a JSON object, and
 * keeps numbered Video_N_Url entries whose URL contains "avi" or "mp4". It then builds the target
 * path from the title and stores the result on holder.video before the listener sees it. No usable
 * URL, an exception or a transport failure all report null.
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

public class AviMp4ListCallback implements Callback<okhttp3.ResponseBody> {

	public final DetailsListener listener;
	public final AviMp4ListHolder holder;
	public final String referer;

	public AviMp4ListCallback(AviMp4ListHolder holder, String referer, DetailsListener listener) {
		this.holder = holder;
		this.referer = referer;
		this.listener = listener;
	}

	@Override
	public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
		try {
			String responseStr = response.body().string();
			if (responseStr != null && !responseStr.isEmpty()) {
				// Drops the first and last character. A one-character body throws
				// and ends in the null report below.
				final String substring = responseStr.substring(1, responseStr.length() - 1);
				final JSONObject jsonResponse =
					new JSONObject(substring);
				final ArrayList<Stream> formats = new ArrayList<>();
				// Keys are read from Video_1_Url upward, at most 99 of them, and the first missing
				// number ends the scan. So if 1 and 3 are present but 2 is absent, only entry 1 is
				// kept.
				for (int num = 1; num < 100; num++){
					if (jsonResponse.has("Video_" + num + "_Url")) {
						final String url = jsonResponse.get("Video_" + num + "_Url").toString();
						if (url.contains("avi") || url.contains("mp4")) {
							// The match is a plain substring test, so "avi" anywhere in the URL
							// qualifies. The first Stream argument is fixed at 360 and the second
							// at 0.
							formats.add(new Stream(360, 0, url, 0));
						}
					} else {
						break;
					}
				}
				// Slashes in the title become spaces so the title stays a single file name. A
				// missing Video_Title or Video_Image throws and reports null.
				final String title = jsonResponse.get("Video_Title").toString().replace("/", " ");
				final String image = jsonResponse.get("Video_Image").toString();
				if (!formats.isEmpty()) {
					String path = new File(holder.getDownloadDir(), title + ".mp4").getPath();
					holder.video = new VideoInfo(path, referer, 0, formats, image);
					listener.onDetailsLoaded(holder.video);
				} else {
					listener.onDetailsLoaded(null);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			listener.onDetailsLoaded(null);
		}
	}

	@Override
	public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
		listener.onDetailsLoaded(null);
	}
}
