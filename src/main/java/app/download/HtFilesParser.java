/*
 * Loads a page with a desktop browser user agent and reads the JSON in the data-ht attribute of
 * the first div with class "htplay". Streams come from the "mp4" list of the second ht_files
 * entry. The og:title and og:image meta tags give the title and image. When streams result,
 * holder.video is set and the listener called; exceptions are only logged, so every failure makes
 * no call.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HtFilesParser implements Runnable {

    public final JsonSourceHolder holder;
    public final String url;
    public final DetailsListener callback;

    public HtFilesParser(JsonSourceHolder holder, String url, DetailsListener callback) {
        super();
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            org.jsoup.Connection connection = Jsoup.connect(this.url);
            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

            // get() blocks this thread until the page is loaded or fails.
            org.jsoup.nodes.Document document = connection.get();
            // first() gives null if the div is missing, so attr throws and the error is only
            // logged.
            org.jsoup.nodes.Element play = document.select("div[class=htplay]").first();
            String html = play.attr("data-ht");
            JSONObject jsono = new JSONObject(html);
            org.jsoup.nodes.Element dataTitle = document.select("meta[property=og:title]").first();
            String title = dataTitle.attr("content");
            org.jsoup.nodes.Element dataImg = document.select("meta[property=og:image]").first();
            String videoImg = dataImg.attr("content");
            JSONArray jarray = jsono.getJSONArray("ht_files");
            // Only index 1 is read; with fewer than two entries nothing is reported.
            JSONObject elements = jarray.length() >= 2 ? jarray.getJSONObject(1) : null;
            JSONArray myhtml = null;
            if (elements != null && elements.has("mp4")) {
                myhtml = elements.getJSONArray("mp4");
            }
            if (myhtml != null) {
                ArrayList resolutions = new ArrayList();

                for(int i = 0; i < myhtml.length(); ++i) {
                    JSONObject each = myhtml.getJSONObject(i);
                    // "name" must read as an integer: "720" works, but "720p" makes getInt throw
                    // and drops the whole page.
                    int resolution = each.getInt("name");
                    String mp4file = each.getString("file");
                    resolutions.add(new VideoInfo.Stream(resolution, 0, mp4file, 0));
                }
                if (!resolutions.isEmpty()) {
                    // Every "/" in the file name becomes a space, and the file sits in
                    // DownloaderBase's download directory.
                    java.io.File file = new File(holder.getDownloadDir(), (title+".mp4").replace("/", " "));

                    String filelink = file.getPath();
                    this.holder.video = new VideoInfo(filelink, this.url, 0, resolutions, videoImg);
                    this.callback.onDetailsLoaded(this.holder.video);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
