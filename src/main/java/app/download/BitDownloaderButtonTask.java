/*
 * Sends the video address as the "video" query parameter to a download page, follows redirects and
 * parses the returned HTML. It takes a thumbnail, a title and one download link from the
 * ".downloadSection" block and builds a single-stream VideoInfo. The result is stored in the
 * shared holder and handed to the DetailsListener. On any exception, including a page with no
 * download button, the catch gives the listener null instead.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

public class BitDownloaderButtonTask implements Runnable {
    public final BitDownloaderButtonHolder holder;
    public final String url;
    public final DetailsListener callback;

    public BitDownloaderButtonTask(BitDownloaderButtonHolder holder, String url, DetailsListener callback) {
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            org.jsoup.Connection con = Jsoup.connect(sg2.R("bitdownloader_url", "https://bitdownloader.com/download"));
            con.userAgent("Mozilla/5.0");
            con.timeout(20000);
            con.method(org.jsoup.Connection.Method.GET);
            con.data("video", this.url);
            con.followRedirects(true);
            org.jsoup.Connection.Response res = con.execute();
            org.jsoup.nodes.Document document = res.parse();

            org.jsoup.select.Elements downloadSection = document.select(".downloadSection");

            ArrayList<Stream> streams = new ArrayList<Stream>();
            String thumbURL = null;
            // Thumbnail and title are taken only when exactly one match exists, so zero or several
            // matches leave them null.
            if (downloadSection.select("img").size() == 1) {
                thumbURL = downloadSection.select("img").first().attr("src");
            }
            String title = null;
            if (downloadSection.select(".title").size() == 1) {
                title = downloadSection.select(".title").first().text();
            }
            // A page without #mainDlBtn makes first() return null, so attr throws and the catch
            // reports null to the listener.
            String vidURL = downloadSection.select("#mainDlBtn").first().attr("href");

            streams.add(new Stream(720, 0, vidURL, 0L));

            // A title left null is not replaced, and string concatenation below then names the
            // file "null.mp4".
            if (title != null) {
                // A slash would be read as a directory separator in the file name below, so each
                // one becomes a space.
                title = title.replace("/", " ");
            }
            // The directory comes from sg2.K() because BitDownloaderButtonHolder does not extend
            // DownloaderBase.
            String filePath = new File(sg2.K().getAbsolutePath(), title + ".mp4").getPath();
            this.holder.result = new VideoInfo(filePath, this.url, 0, streams, thumbURL);

            this.callback.onDetailsLoaded(this.holder.result);
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onDetailsLoaded(null);
        }
    }
}
