/*
 * Sends the video address as the "url" query parameter to a lookup page, then scrapes the download
 * button's href and the h2 title. A stream labelled 480 is created only when both are present, and
 * only then is a VideoInfo stored in the holder and passed to the listener. Otherwise, and on any
 * exception, the listener is not called.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

public class PscpDownloadTask implements Runnable {
    public final DetailsListener callback;
    public final PscpHolder holder;
    public final String url;

    public PscpDownloadTask(PscpHolder holder, String url, DetailsListener callback) {
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            org.jsoup.Connection con = Jsoup.connect(sg2.R("pscp_url", "https://www.pscp.download/"));
            con.userAgent("Mozilla/5.0");
            // Requests give up after ten seconds; a timeout throws and ends in the catch.
            con.timeout(10000);
            con.method(org.jsoup.Connection.Method.GET);
            con.data("url", this.url);
            con.followRedirects(true);
            org.jsoup.Connection.Response res = con.execute();
            org.jsoup.nodes.Document document = res.parse();
            // The attribute selector matches the class string exactly, so the same classes in
            // another order, or with one class added, are not found.
            org.jsoup.nodes.Element downloadURL = document.select("a[class=btn btn-lg btn-danger mb-3 shadow]").first();
            String vidURL = null;
            if (downloadURL != null) {
                vidURL = downloadURL.attr("href");
            }
            String title = null;
            org.jsoup.nodes.Element titleContainer = document.select("h2[class=mb-3]").first();
            if (titleContainer != null) {
                title = titleContainer.text();
            }
            ArrayList<Stream> streams = new ArrayList<Stream>();
            if (vidURL != null && title != null) {
                streams.add(new Stream(480, 0, vidURL, 0L));
            }
            if (!streams.isEmpty()) {
                // title cannot be null here, because a stream is added only when both title and
                // vidURL are set.
                title = title.replace("/", " ");
                String filePath = new File(this.holder.getDownloadDir(), title + ".mp4").getPath();
                // The download address also fills the thumbnail argument.
                this.holder.result = new VideoInfo(filePath, this.url, 0, streams, vidURL);
                this.callback.onDetailsLoaded(this.holder.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
