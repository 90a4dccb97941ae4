/*
 * Reads a page's twitter:player:stream meta tags. When the declared content type is video/mp4, it
 * builds one stream at quality 720 from the stream URL, with og:image as the cover and og:title as
 * the file name. The result is stored on the TwitterExtractor's video field and passed to the
 * listener. Any other content type, a missing tag or any exception leaves the listener uncalled.
 */
package app.download;

import org.jsoup.Jsoup;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

public class TwitterPlayerParser implements Runnable {
    public final String url;
    public final TwitterExtractor owner;
    public final DetailsListener callback;

    public TwitterPlayerParser(TwitterExtractor owner, String url, DetailsListener callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }


    public void run() {
        Connection connection;
        try {
            connection = Jsoup.connect(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Document rootElement = connection.get();
            // A missing tag makes first() return null, and the exception is caught below.
            if (rootElement.select("meta[name=twitter:player:stream:content_type]").first().attr("content").equals("video/mp4")) {
                String videoUrl = rootElement.select("meta[name=twitter:player:stream]").first().attr("content");
                // getContentType opens a connection to the stream URL, so an unreachable URL
                // throws here and nothing is reported.
                String contentType = new URL(videoUrl).openConnection().getContentType();
                String image = rootElement.select("meta[property=og:image]").first().attr("content");
                String videoName = rootElement.select("meta[property=og:title]").first().attr("content");
                if (videoName != null && videoName.contains("/"))
                    videoName = videoName.replace("/", "");
                ArrayList<Stream> streams = new ArrayList<>();
                // The page gives no quality, so 720 is fixed here.
                streams.add(new Stream(720, 0, videoUrl, 0));
                String dir = owner.getDownloadDir();
                String file = videoName + ".mp4";
                String path = new File(dir, file).getPath();
                owner.video = new VideoInfo(path, url, 0, streams, image);
                callback.onDetailsLoaded(owner.video);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
