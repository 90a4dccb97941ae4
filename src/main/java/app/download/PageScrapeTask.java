/*
 * Fetches a page with Jsoup and builds a single-stream VideoInfo from its meta tags. The
 * twitter:player:stream tag gives the URL, og:title the file name and twitter:image the thumbnail.
 * The result is stored on the holder and passed to the listener. A missing tag or a network error
 * is printed, and the listener is not called.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

public class PageScrapeTask implements Runnable {

	public final String pageUrl;
	public final PageScrapeHolder holder;
	public final DetailsListener listener;

	public PageScrapeTask(PageScrapeHolder holder, String pageUrl, DetailsListener listener) {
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
			// first() gives null when the tag is absent, so attr throws and the catch below takes
			// over.
			final String stream = doc.select("meta[name=twitter:player:stream]").first().attr("content");
			final String title= doc.select("meta[property=og:title]").first().attr("content").replace("/", " ");
			final String image = doc.select("meta[name=twitter:image]").first().attr("content");
			final ArrayList<Stream> formats = new ArrayList<>();
			// The stream gets 720 and 0 as its size arguments, since the page tags carry no size.
			formats.add(new Stream(  720, 0, stream, 0));
			String path = new File(holder.getDownloadDir(), title + ".mp4").getPath();
			holder.video = new VideoInfo(path, pageUrl, 0, formats, image);
			listener.onDetailsLoaded(holder.video);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
