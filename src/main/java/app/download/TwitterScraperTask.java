/*
 * Fetches a page with a desktop browser user agent and reads its player-stream, title and image
 * meta tags into a one-stream VideoInfo, which is stored on the holder and sent to the listener.
 * run blocks on the network, so it must run off the main thread.
 */
package app.download;

import org.jsoup.Jsoup;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class TwitterScraperTask implements Runnable {


    public final DetailsListener listener;
    public final TwitterVideoHolder holder;
    public final String pageUrl;

    public TwitterScraperTask(TwitterVideoHolder bitVideoHolder, String str, DetailsListener detailsListener) {
        this.holder = bitVideoHolder;
        this.pageUrl = str;
        this.listener = detailsListener;
    }

    @Override
    public void run() {
        try {
            org.jsoup.Connection connection = Jsoup.connect(pageUrl);
            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

            org.jsoup.nodes.Document document = connection.get();
            // first() returns null when a tag is missing, and the attr call then throws. Failures
            // are only logged, and the listener is not called.
            String url = document.select("meta[name=twitter:player:stream]").first().attr("content");
            String title = document.select("meta[property=og:title]").first().attr("content").replace("/", " ");
            String image = document.select("meta[property=og:image]").first().attr("content");

            ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
            // The single stream gets a nominal height of 720, with width and size unknown.
            streams.add(new VideoInfo.Stream(720, 0, url, 0));

            // The title, with slashes already turned into spaces, names the file in the holder's
            // download directory.
            String filePath = new File(holder.getDownloadDir(), title + ".mp4").getPath();
            holder.video = new VideoInfo(filePath, pageUrl, 0, streams, image);
            listener.onDetailsLoaded(holder.video);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
