package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import java.io.File;
import java.util.ArrayList;

import k.d_2;
import k.e0;
import k.f_2;

import org.json.JSONObject;

/**
 * Uses only "Video_1_Url" and labels it 720 high with width -1. A missing key throws, and nothing
 * is reported.
 */
public class SingleUrl720Callback implements f_2<h.k0> {

	public final DetailsListener listener;
	public final SingleUrlHolder holder;
	public final String referer;

	public SingleUrl720Callback(SingleUrlHolder holder, String referer, DetailsListener listener) {
		this.holder = holder;
		this.referer = referer;
		this.listener = listener;
	}

	@Override
	public void a(d_2<h.k0> call, e0<h.k0> response) {

		try {
			String responseStr = response.b.h();
			if (responseStr != null || !responseStr.isEmpty()) {
				final String substring = responseStr.substring(1, responseStr.length() - 1);
				final JSONObject jsonResponse =
					new JSONObject(substring);
				final ArrayList<Stream> formats = new ArrayList<>();
				String url = jsonResponse.get("Video_1_Url").toString();
				// A JSON null reads as the text "null". No stream is added then, and the listener
				// is not called.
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

		}
	}

	/**
	 * Filled by SingleUrl720Callback.
	 */
	@Override
	public void b(d_2<h.k0> call, Throwable t) {

	}
}
