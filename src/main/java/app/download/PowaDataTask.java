/*
 * Loads a page with Jsoup, finds the script tag whose markup has id="powa-data-encoded", and
 * extracts a JSON array from its HTML-encoded text. The "streams" list of the array's first object
 * is filtered to entries with stream_type "mp4", each giving a height and a URL. Together with the
 * page's og:image and og:title content, these form a VideoInfo that is stored on the holder and
 * passed to the listener. The fetch blocks the calling thread, and failures at any step are only
 * printed.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PowaDataTask implements Runnable {

	public final PowaHolder holder;
	public final String pageUrl;
	public final DetailsListener listener;

	public PowaDataTask(PowaHolder holder, String pageUrl, DetailsListener listener) {
		this.holder = holder;
		this.pageUrl = pageUrl;
		this.listener = listener;
	}

	@Override
	public void run() {
		org.jsoup.Connection connection;
		try {
			connection = Jsoup.connect(pageUrl);
			// Jsoup timeouts are in milliseconds, so this waits up to 50 seconds for the page.
			connection.timeout(50_000);
			connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
			org.jsoup.nodes.Document doc = connection.get();
			final ArrayList scriptElements = doc.getElementsByTag("script");
			String jsPermalinkFn = null;
			// Later matches overwrite earlier ones, so the last matching script is used.
			for (Object item : scriptElements) {
				org.jsoup.nodes.Node element = (org.jsoup.nodes.Element) item;
				if (element.outerHtml().contains("id=\"powa-data-encoded\"")) {
					jsPermalinkFn = element.outerHtml();
				}
			}
			if (jsPermalinkFn != null) {
				// A missing ",&#034;subtitles" makes indexOf return -1, so substring throws. That
				// is printed here, and the listener is not called.
				try {
					// The text between the tag's first ">" and last "<" is the script body, so
					// "<script ...>[...]</script>" gives "[...]".
					String pageInfoStr = jsPermalinkFn.substring(jsPermalinkFn.indexOf(">") + 1,
						jsPermalinkFn.lastIndexOf("<"));
					// Cut the HTML-encoded JSON before the subtitles entry, close it and decode the quotes
					pageInfoStr = pageInfoStr.substring(0, pageInfoStr.indexOf(",&#034;subtitles")) + "}]";
					// Only the &#034; entity is decoded, which turns [{&#034;streams&#034;:[...]}]
					// into [{"streams":[...]}].
					pageInfoStr = pageInfoStr.replace("&#034;", "\"");
					final JSONArray mediaArray = new JSONArray(pageInfoStr).getJSONObject(0).getJSONArray("streams");
					final ArrayList<Stream> formats = new ArrayList<>();
					final int length = mediaArray.length();
					for (int i = 0; i < length; i++) {
						final JSONObject streamsInfo = mediaArray.getJSONObject(i);
						final String stream_type = streamsInfo.getString("stream_type");
						if (stream_type.equals("mp4")) {
							// getDouble then a cast truncates, so a height of 720.0 gives 720. The
							// width is left at 0.
							final int h = (int) streamsInfo.getDouble("height");
							int w = 0;
							final String url = streamsInfo.getString("url");
							formats.add(new Stream( h, w, url, 0));
						}
					}
					// The meta tags are read only after the streams parse, so a missing og tag
					// throws into the inner catch.
					final String image = doc.select("meta[property=og:image]").first().attr("content");
					final String title = doc.select("meta[property=og:title]").first().attr("content").replace("/", " ");
					if (!formats.isEmpty()) {
						String path = new File(holder.getDownloadDir(), title + ".mp4").getPath();
						holder.video = new VideoInfo(path, pageUrl, 0, formats, image);
						listener.onDetailsLoaded(holder.video);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
