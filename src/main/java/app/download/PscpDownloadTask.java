package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends the URL as a query to a third-party page and scrapes its download button and heading.
 */
public class PscpDownloadTask implements Runnable {
    public final DetailsListener callback;
    public final ResultHolderC2 holder;
    public final String url;

    public PscpDownloadTask(ResultHolderC2 resultHolderC2, String url, DetailsListener callback) {
        this.holder = resultHolderC2;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            j.a.f.c_2 con = (j.a.f.c_2) sg2.t("https://www.pscp.download/");
            con.g("Mozilla/5.0");
            con.f(10000);
            ((j.a.f.c_2.b) con.a_4).g(j.a.a.c_2.GET);
            con.a("url", this.url);
            con.d(true);
            j.a.f.c_2.e_2 res = (j.a.f.c_2.e_2) con.c();
            j.a.h.i_2 document = res.k();
            j.a.h.n downloadURL = document.R("a[class=btn btn-lg btn-danger mb-3 shadow]").j();
            String vidURL = null;
            if (downloadURL != null) {
                vidURL = downloadURL.c("href");
            }
            String title = null;
            j.a.h.n titleContainer = document.R("h2[class=mb-3]").j();
            if (titleContainer != null) {
                title = titleContainer.S();
            }
            ArrayList<Stream> streams = new ArrayList<Stream>();
            // A stream is added only when both link and title were found, so title.replace below
            // never sees null. Otherwise the listener is never called.
            if (vidURL != null && title != null) {
                streams.add(new Stream(480, 0, vidURL, 0L));
            }
            if (!streams.isEmpty()) {
                title = title.replace("/", " ");
                String filePath = new File(this.holder.getDownloadDir(), title + ".mp4").getPath();
                // The video link is also passed as the thumbnail URL.
                this.holder.result = new VideoInfo(filePath, this.url, 0, streams, vidURL);
                this.callback.onDetailsLoaded(this.holder.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
