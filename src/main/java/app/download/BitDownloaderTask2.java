package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends the URL to a third-party page and reads one 720 stream from its download section.
 */
public class BitDownloaderTask2 implements Runnable {
    public final ResultHolderD2 holder;
    public final String url;
    public final DetailsListener callback;

    public BitDownloaderTask2(ResultHolderD2 resultHolderD2, String url, DetailsListener callback) {
        this.holder = resultHolderD2;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            j.a.f.c_2 con = (j.a.f.c_2) sg2.t("https://bitdownloader.com/download");
            con.g("Mozilla/5.0");
            con.f(20000);
            ((j.a.f.c_2.b) con.a_4).g(j.a.a.c_2.GET);
            con.a("video", this.url);
            con.d(true);
            j.a.f.c_2.e_2 res = (j.a.f.c_2.e_2) con.c();
            j.a.h.i_2 document = res.k();

            j.a.j.c_2 downloadSection = document.R(".downloadSection");

            ArrayList<Stream> streams = new ArrayList<Stream>();
            String thumbURL = null;
            // Thumbnail and title are taken only when exactly one match exists; zero or several
            // leave them null.
            if (downloadSection.k("img").size() == 1) {
                thumbURL = downloadSection.k("img").j().c("src");
            }
            String title = null;
            if (downloadSection.k(".title").size() == 1) {
                title = downloadSection.k(".title").j().S();
            }
            String vidURL = downloadSection.k(".#mainDlBtn").j().c("href");

            streams.add(new Stream(720, 0, vidURL, 0L));

            // Without a title the file is still named, by string concatenation, "null.mp4".
            if (title != null) {
                title = title.replace("/", " ");
            }
            // The directory comes from sg2.K() because ResultHolderD2 does not extend
            // DownloaderBase.
            String filePath = new File(sg2.K().getAbsolutePath(), title + ".mp4").getPath();
            this.holder.result = new VideoInfo(filePath, this.url, 0, streams, thumbURL);

            this.callback.onDetailsLoaded(this.holder.result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
