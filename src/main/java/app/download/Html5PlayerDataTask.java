/*
 * Loads a web page with Jsoup and finds the script whose markup contains "var __html5playerdata".
 * It parses the text between that script's first "{" and last "}" as a JSON object. The JSON's
 * title and media_mp4 URL, plus the page's og:image content, form a single-stream VideoInfo that
 * is stored on the holder and passed to the listener. connection.get() blocks until the page
 * arrives, and any exception is only printed.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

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
		org.jsoup.Connection connection;
		try {
			connection = Jsoup.connect(pageUrl);
			connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
			org.jsoup.nodes.Document doc = connection.get();
			final ArrayList scriptElements = doc.getElementsByTag("script");
			String jsPermalinkFn = null;
			// When several scripts match, the last one is used, since each match overwrites
			// jsPermalinkFn.
			for (Object item : scriptElements) {
				org.jsoup.nodes.Node element = (org.jsoup.nodes.Element) item;
				if (element.outerHtml().contains("var __html5playerdata")) {
					jsPermalinkFn = element.outerHtml();
				}
			}
			if (jsPermalinkFn != null) {
				// Taking the first "{" and last "}" captures the whole object literal, so "var
				// __html5playerdata = {...};" yields "{...}". With no "{", pos is -1 and substring
				// throws.
				int pos = jsPermalinkFn.indexOf("{");
				int end = jsPermalinkFn.lastIndexOf("}") + 1;
				String jstr = jsPermalinkFn.substring(pos, end).trim();
				final JSONObject jsonResponse =
					new JSONObject(jstr);
				// When there is no og:image tag, first() gives null, so attr throws into the catch
				// below.
				final String image = doc.select("meta[property=og:image]").first().attr("content");
				final String title = jsonResponse.getString("title").replace("/", " ");
				final ArrayList<Stream> formats = new ArrayList<>();
				if (jsonResponse.has("media_mp4")) {
					final String mp4Url = jsonResponse.getString("media_mp4");
					// The height is fixed at 360 and the width at 0, as this JSON supplies only a
					// URL.
					final int h = 360;
					int w = 0;
					if (!mp4Url.isEmpty()) {
						formats.add(new Stream( h, w, mp4Url, 0));
					}
				}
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
