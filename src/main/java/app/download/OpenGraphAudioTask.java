/*
 * Reads a page's Open Graph title and image plus its twitter:player:stream meta tag, and reports
 * one audio stream as a VideoInfo. run() fetches the page synchronously with a desktop browser
 * user agent. It stores the result on the shared OpenGraphAudioHolder, then calls the listener.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.nodes.Document;

public class OpenGraphAudioTask implements Runnable {

    public final OpenGraphAudioHolder holder;
    public final String url;
    public final DetailsListener callback;

    public OpenGraphAudioTask(OpenGraphAudioHolder holder, String url, DetailsListener callback) {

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

            // A missing tag makes first() return null and throw, so no result is delivered.
            String title = document.select("meta[property=og:title]").first().attr("content").replace("/", " ");
            String image = document.select("meta[property=og:image]").first().attr("content");
            String audioUrl = document.select("meta[name=twitter:player:stream]").first().attr("content");

            ArrayList<VideoInfo.Stream> safeNestedClassNames = new ArrayList<>();
            // The audio stream reuses the 720 value that the single-stream video tasks use, and
            // the output path ends in .mp3.
            safeNestedClassNames.add(new VideoInfo.Stream(720, 0, audioUrl, 0));
            String string = new File(holder.getDownloadDir(), title + ".mp3").getPath();
            holder.video = new VideoInfo(string, url, 0, safeNestedClassNames, image);
            callback.onDetailsLoaded(holder.video);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
