/*
 * Builds a VideoInfo for a ResolutionHolder by reading the height from each stream URL's file
 * name. After dropping the wrapper characters, it scans Video_N_Url keys from 1 until one is
 * missing, at most 49. It keeps URLs whose name ends in "p" just before the extension. The title
 * names the ".mp4" target path. When at least one stream is kept, the VideoInfo is stored on
 * holder.video and passed to the listener, and exceptions are caught without calling it.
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

public class ResolutionCallback implements Callback<okhttp3.ResponseBody> {

	public final DetailsListener listener;
	public final ResolutionHolder holder;
	public final String referer;

	public ResolutionCallback(ResolutionHolder holder, String referer, DetailsListener listener) {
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
				for (int num = 1; num < 50; num++){
					if (jsonResponse.has("Video_" + num + "_Url")) {
						final String url = jsonResponse.get("Video_" + num + "_Url").toString();
						// The file name is expected to look like "<height>p.<ext>"
						final String qualityStr1 = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
						if (qualityStr1.endsWith("p")) {
							final int qualityNum = Integer.parseInt(qualityStr1.substring(0, qualityStr1.length() - 1));
							// The width is passed as -1, since the URL gives only the height.
							formats.add(new Stream(qualityNum, -1, url, 0));
						}
					} else {
						break;
					}
				}
				final String title = jsonResponse.get("Video_Title").toString().replace("/", " ");
				String image = jsonResponse.get("Video_Image").toString();
				// When the image is the text "null", the first stream's URL is used in its place.
				if (image.equals("null") && !formats.isEmpty()) {
					image = formats.get(0).url;
				}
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
