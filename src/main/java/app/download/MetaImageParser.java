/*
 * Reads the og:image and og:title meta tags and checks whether the image URL contains "gif", "jpg"
 * or "jpeg", or "png", in that order. On a match it builds a one-stream VideoInfo whose file name
 * gets the matching extension. Connect or fetch failures report null to the listener. A user-agent
 * failure, or an image URL matching none of these, leaves the listener uncalled.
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
import java.util.ArrayList;

public class MetaImageParser implements Runnable {
    public final String url;
    public final ImageExtractor owner;
    public final DetailsListener callback;
    public MetaImageParser(ImageExtractor owner, String url, DetailsListener callback) {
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
            // A null VideoInfo tells the listener that loading failed.
            callback.onDetailsLoaded(null);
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
            // A missing og:image or og:title tag makes first() return null. The exception below
            // then reports null.
            String image = rootElement.select("meta[property=og:image]").first().attr("content");
            String videoName = rootElement.select("meta[property=og:title]").first().attr("content");
            if (videoName != null && videoName.contains("/"))
                videoName = videoName.replace("/", "");
            ArrayList<Stream> streams = new ArrayList<>();

            // The checks are plain substring matches anywhere in the URL, in order. A URL
            // containing both "gif" and "jpg" is therefore saved as .gif.
            if (image.contains("gif")) {
                streams.add(new Stream(0, 0, image, 0));
                String dir = owner.getDownloadDir();
                String file = videoName + ".gif";
                String path = new File(dir, file).getPath();
                // The image URL serves as both the only stream's link and the cover.
                owner.video = new VideoInfo(path, url, 0, streams, image);
                callback.onDetailsLoaded(owner.video);
            }else if(image.contains("jpg") || image.contains("jpeg")){
                streams.add(new Stream(0, 0, image, 0));
                String dir = owner.getDownloadDir();
                String file = videoName + ".jpg";
                String path = new File(dir, file).getPath();
                owner.video = new VideoInfo(path, url, 0, streams, image);
                callback.onDetailsLoaded(owner.video);
            }else if(image.contains("png")){
                streams.add(new Stream(0, 0, image, 0));
                String dir = owner.getDownloadDir();
                String file = videoName + ".png";
                String path = new File(dir, file).getPath();
                owner.video = new VideoInfo(path, url, 0, streams, image);
                callback.onDetailsLoaded(owner.video);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            callback.onDetailsLoaded(null);
        }
    }
}
