/*
 * Reads the content of the meta tag named "medium" and branches on it. For "image", the og:image
 * address becomes the single stream and the file gets a .jpg name. For "video", the og:video
 * address becomes the stream and the file gets an .mp4 name. File names come from a fixed prefix
 * plus the current time in milliseconds, never from the page title. Each branch fetches the page a
 * second time. Any other medium value, or any exception, reports null to the listener.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

public class MediaTypeTask  implements Runnable {
    public final DetailsListener callback;
    public final MediaTypeHolder holder;
    public final String url;

    public MediaTypeTask(MediaTypeHolder holder, String url, DetailsListener callback) {
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            org.jsoup.Connection conn = Jsoup.connect(this.url);

            conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            // A page without the medium tag makes first() return null, so attr throws and the
            // catch reports null.
            String content = conn.get().select("meta[name=medium]").first().attr("content");

            // Built once before the switch so both branches share it; only the extension added
            // later differs.
            String fileName = "Instagram_" + System.currentTimeMillis();
            switch (content) {
                case "image":

                    conn = Jsoup.connect(this.url);
                    conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
                    org.jsoup.nodes.Document doc = conn.get();
                    String thumbURL = doc.select("meta[property=og:image]").first().attr("content");
                    String title = doc.select("meta[property=og:title]").first().attr("content");

                    ArrayList<Stream> streams = new ArrayList<Stream>();
                    // For an image, the same og:image address serves as both the download stream
                    // and the thumbnail.
                    streams.add(new Stream(720, 0, thumbURL, 0L));
                    String filePath = new File(this.holder.getDownloadDir(), fileName + ".jpg").getPath();
                    this.holder.result = new VideoInfo(filePath, this.url, 0, streams, thumbURL);

                    callback.onDetailsLoaded(this.holder.result);

                    break;
                case "video":

                    conn = Jsoup.connect(this.url);

                    conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
                    doc = conn.get();

                    String vidURL = doc.select("meta[property=og:video]").first().attr("content");

                    title = doc.select("meta[property=og:title]").first().attr("content");

                    streams = new ArrayList<Stream>();
                    streams.add(new Stream(720, 0, vidURL, 0L));
                    filePath = new File(this.holder.getDownloadDir(), fileName + ".mp4").getPath();
                    // The video address is passed where the image branch passes the thumbnail.
                    this.holder.result = new VideoInfo(filePath, this.url, 0, streams, vidURL);

                    callback.onDetailsLoaded(this.holder.result);

                    break;
                default:
                    // Any medium other than image or video, e.g. an empty content value, ends here
                    // with null.
                    System.out.println("Unable to download media file.");
                    callback.onDetailsLoaded(null);
                    break;
            }
        } catch (Exception e) {
            callback.onDetailsLoaded(null);
            e.printStackTrace();
        }
    }
}
