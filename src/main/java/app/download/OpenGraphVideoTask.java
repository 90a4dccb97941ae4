/*
 * Reads a page's Open Graph video URL, title and image, and reports them as a one-stream
 * VideoInfo. run() fetches the page synchronously with a desktop browser user agent. It stores the
 * result on the shared OpenGraphVideoHolder, then calls the listener.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.nodes.Document;

public class OpenGraphVideoTask implements Runnable {

    public final OpenGraphVideoHolder holder;
    public final String url;
    public final DetailsListener callback;

    public OpenGraphVideoTask(OpenGraphVideoHolder holder, String url, DetailsListener callback) {

        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }


    @Override
    public void run() {

        try {
            org.jsoup.Connection req = Jsoup.connect(url);
            req.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

            Document document = req.get();
            // The page is requested a second time with the same settings, and only this second
            // Document is parsed.
            req = Jsoup.connect(url);
            req.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            document = req.get();

            // Any missing meta tag makes first() return null and throw; the catch only prints it,
            // so the listener is not called.
            String urlVideo = document.select("meta[property=og:video:url]").first().attr("content");
            String title = document.select("meta[property=og:title]").first().attr("content").replace("/", " ");
            String image = document.select("meta[property=og:image]").first().attr("content");

            ArrayList<VideoInfo.Stream> safeNestedClassNames = new ArrayList<>();
            safeNestedClassNames.add(new VideoInfo.Stream(720, 0, urlVideo, 0));
            // Slashes in the title were replaced above, which keeps the name inside the download
            // directory.
            String string = new File(holder.getDownloadDir(), title + ".mp4").getPath();
            holder.video = new VideoInfo(string, url, 0, safeNestedClassNames, image);
            callback.onDetailsLoaded(holder.video);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
