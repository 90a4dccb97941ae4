/*
 * Fetches a page and finds the first div whose class attribute is exactly "track song-play-btn".
 * Its data-track-url becomes the single stream, saved with an .mp3 extension. The og:title and
 * og:image tags supply the name and thumbnail. The result goes into the FallbackExtractor's video
 * field and to the listener. Without that div, or on any exception, no callback is made.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

public class TrackTask  implements Runnable {
    public final DetailsListener callback;
    public final FallbackExtractor holder;
    public final String url;
    public TrackTask(FallbackExtractor fallbackExtractor, String url, DetailsListener callback) {
        this.holder = fallbackExtractor;
        this.url = url;
        this.callback = callback;
    }
    @Override
    public void run() {
        try {
            org.jsoup.Connection conn = Jsoup.connect(this.url);
            conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            org.jsoup.nodes.Document doc = conn.get();
            org.jsoup.nodes.Node trackDiv = doc.select("div[class=track song-play-btn]").first();
            if (trackDiv != null) {
                final String trackUrl = trackDiv.attr("data-track-url");
                String title = doc.select("meta[property=og:title]").first().attr("content");
                String thumbUrl = doc.select("meta[property=og:image]").first().attr("content");
                ArrayList<Stream> streams = new ArrayList<Stream>();
                // The stream's first value is 0 here, where the other tasks pass a number such as
                // 720 or 480.
                streams.add(new Stream(0, 0, trackUrl, 0L));
                title = title.replace("/", " ");
                // Slashes were already replaced, so the title stays one path segment under
                // getDownloadDir.
                String filePath = new File(this.holder.getDownloadDir(), title + ".mp3").getPath();
                this.holder.video = new VideoInfo(filePath, this.url, 0, streams, thumbUrl);
                this.callback.onDetailsLoaded(this.holder.video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
