package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the stream URL, title and thumbnail from the page's meta tags and reports one stream
 * labelled 720 with width 0.
 */
public class PageScrapeTask implements Runnable {

	public final String pageUrl;
	public final ScrapeHolderA holder;
	public final DetailsListener listener;

	public PageScrapeTask(ScrapeHolderA holder, String pageUrl, DetailsListener listener) {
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
			final String stream = doc.R("meta[name=twitter:player:stream]").j().c("content");
			// Slashes become spaces so the title stays one file name inside the download
			// directory.
			final String title= doc.R("meta[property=og:title]").j().c("content").replace("/", " ");
			final String image = doc.R("meta[name=twitter:image]").j().c("content");
			final ArrayList<Stream> formats = new ArrayList<>();
			formats.add(new Stream(  720, 0, stream, 0));
			String path = new File(holder.getDownloadDir(), title + ".mp4").getPath();
			holder.video = new VideoInfo(path, pageUrl, 0, formats, image);
			listener.onDetailsLoaded(holder.video);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
