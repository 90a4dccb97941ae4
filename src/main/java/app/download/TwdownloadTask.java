/*
 * Posts a page URL, as form field URL, to a lookup page whose address comes from sg2.R. It then
 * reads a thumbnail and one download link from the HTML reply. The result goes on the shared
 * TwdownloadHolder and to the listener; any failure passes null to the listener instead.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TwdownloadTask implements Runnable {

    public final TwdownloadHolder holder;
    public final String url;
    public final DetailsListener callback;

    public TwdownloadTask(TwdownloadHolder holder, String url, DetailsListener callback){

        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {
            org.jsoup.Connection req = Jsoup.connect(sg2.R("twdown_url", "https://twdown.net/download.php"));
            req.timeout(10000);
            req.method(org.jsoup.Connection.Method.POST);
            req.data("URL", url);
            // Redirects are followed, and a 10-second timeout covers the request.
            req.followRedirects(true);
            org.jsoup.Connection.Response response = req.execute();
            Document document = response.parse();
            Elements divs = document.select(".img-thumbnail");
            // An empty result throws here, as does a cell without children at child(0); both reach
            // the catch.
            Element img = divs.get(0);
            String image = img.attr("src");
            Elements td = document.select(".table td:eq(3)");
            Element td_down = td.get(0).child(0);
            String url_down = td_down.attr("href");

            ArrayList<VideoInfo.Stream> safeNestedClassNames = new ArrayList<>();
            safeNestedClassNames.add(new VideoInfo.Stream(720, 0, url_down, 0));
            // No title is read, so the file name comes from the current time in milliseconds.
            String string = new File(holder.getDownloadDir(), "Twitter_" + System.currentTimeMillis() + ".mp4").getPath();
            holder.video = new VideoInfo(string, url, 0, safeNestedClassNames, image);
            callback.onDetailsLoaded(holder.video);

        } catch (Exception e) {
            e.printStackTrace();
            callback.onDetailsLoaded(null);
        }

    }
}
