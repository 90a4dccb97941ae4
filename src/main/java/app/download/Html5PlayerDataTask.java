package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Finds the script that defines "var __html5playerdata", parses the object in it and offers
 * "media_mp4" as one 360-high stream with width 0.
 */
public class Html5PlayerDataTask implements Runnable {

	public final String pageUrl;
	public final Html5PlayerHolder holder;
	public final DetailsListener listener;

	public Html5PlayerDataTask(Html5PlayerHolder holder, String pageUrl, DetailsListener listener) {
		this.holder = holder;
		this.pageUrl = pageUrl;
		this.listener = listener;
	}

	@Override
	public void run() {
		j.a.f.c_2 connection;
		try {
			connection = (j.a.f.c_2) sg2.t(pageUrl);
			connection.g("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
			j.a.h.i_2 doc = connection.e();
			final ArrayList scriptElements = doc.M("script");
			String jsPermalinkFn = null;
			// When several scripts match, the last one wins.
			for (Object item : scriptElements) {
				j.a.h.n element = (j.a.h.i_2) item;
				if (element.w().contains("var __html5playerdata")) {
					jsPermalinkFn = element.w();
				}
			}
			if (jsPermalinkFn != null) {
				// Takes the text from the first "{" through the last "}", so that span must be
				// valid JSON. A script without braces throws.
				int pos = jsPermalinkFn.indexOf("{");
				int end = jsPermalinkFn.lastIndexOf("}") + 1;
				String jstr = jsPermalinkFn.substring(pos, end).trim();
				final JSONObject jsonResponse =
					new JSONObject(jstr);
				final String image = doc.R("meta[property=og:image]").j().c("content");
				final String title = jsonResponse.getString("title").replace("/", " ");
				final ArrayList<Stream> formats = new ArrayList<>();
				if (jsonResponse.has("media_mp4")) {
					final String mp4Url = jsonResponse.getString("media_mp4");
					final int h = 360;
					int w = 0;
					if (!mp4Url.isEmpty()) {
						formats.add(new Stream( h, w, mp4Url, 0));
					}
				}
				// The listener is not called when "media_mp4" is absent or empty.
				if (!formats.isEmpty()) {
					String path= new File(holder.getDownloadDir(), title + ".mp4").getPath();
					holder.video = new VideoInfo(path, pageUrl, 0, formats, image);
					listener.onDetailsLoaded(holder.video);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
