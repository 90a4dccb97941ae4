package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds one 720 stream from the page's og:video, og:title and og:image tags.
 */
public class OpenGraphTask implements Runnable {
    public final DetailsListener callback;
    public final ResultHolderF2 holder;
    public final String url;

    public OpenGraphTask(ResultHolderF2 resultHolderF2, String url, DetailsListener callback) {
        this.holder = resultHolderF2;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            j.a.f.c_2 conn = (j.a.f.c_2) sg2.t(this.url);
            conn.g("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            j.a.h.i_2 doc = conn.e();
            // All three lookups must succeed; any exception is only printed and the listener is
            // not called.
            String videoUrl = doc.R("meta[property=og:video]").j().c("content");
            String title = doc.R("meta[property=og:title]").j().c("content");
            String thumbUrl = doc.R("meta[property=og:image]").j().c("content");
            ArrayList<Stream> streams = new ArrayList<Stream>();
            streams.add(new Stream(720, 0, videoUrl, 0L));
            // Slashes become spaces so the title remains one file name.
            title = title.replace("/", " ");
            String filePath = new File(this.holder.getDownloadDir(), title + ".mp4").getPath();
            this.holder.result = new VideoInfo(filePath, this.url, 0, streams, thumbUrl);
            this.callback.onDetailsLoaded(this.holder.result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
