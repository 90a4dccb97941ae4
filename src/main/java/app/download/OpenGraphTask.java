/*
 * Fetches a page with a desktop browser user agent and builds a one-stream VideoInfo from its
 * og:video, og:title and og:image meta tags. The result is stored in the holder and passed to the
 * listener. A missing tag or a network error ends in the catch, which only prints the trace, so
 * the listener is not called.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

public class OpenGraphTask implements Runnable {
    public final DetailsListener callback;
    public final OpenGraphHolder holder;
    public final String url;

    public OpenGraphTask(OpenGraphHolder holder, String url, DetailsListener callback) {
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            org.jsoup.Connection conn = Jsoup.connect(this.url);
            conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            org.jsoup.nodes.Document doc = conn.get();
            String videoUrl = doc.select("meta[property=og:video]").first().attr("content");
            String title = doc.select("meta[property=og:title]").first().attr("content");
            String thumbUrl = doc.select("meta[property=og:image]").first().attr("content");
            ArrayList<Stream> streams = new ArrayList<Stream>();
            streams.add(new Stream(720, 0, videoUrl, 0L));
            // A slash becomes a space so the title stays a single file name inside the directory
            // from getDownloadDir.
            title = title.replace("/", " ");
            String filePath = new File(this.holder.getDownloadDir(), title + ".mp4").getPath();
            this.holder.result = new VideoInfo(filePath, this.url, 0, streams, thumbUrl);
            this.callback.onDetailsLoaded(this.holder.result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
