package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads a track link from the page and reports it as one stream saved with the .mp3 extension.
 */
public class TrackTask  implements Runnable {
    public final DetailsListener callback;
    public final FallbackExtractor holder;
    public final String url;
    public TrackTask(FallbackExtractor fallbackExtractor, String url, DetailsListener callback) {
        this.holder = fallbackExtractor;
        this.url = url;
        this.callback = callback;
    }
    @Override
    public void run() {
        try {
            j.a.f.c_2 conn = (j.a.f.c_2) sg2.t(this.url);
            conn.g("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            j.a.h.i_2 doc = conn.e();
            j.a.h.n trackDiv = doc.R("div[class=track song-play-btn]").j();
            // Pages without the track element end quietly, with no listener call.
            if (trackDiv != null) {
                final String trackUrl = trackDiv.c("data-track-url");
                String title = doc.R("meta[property=og:title]").j().c("content");
                String thumbUrl = doc.R("meta[property=og:image]").j().c("content");
                ArrayList<Stream> streams = new ArrayList<Stream>();
                // The stream gets height 0, unlike the 480 to 1080 used by the video tasks.
                streams.add(new Stream(0, 0, trackUrl, 0L));
                title = title.replace("/", " ");
                String filePath = new File(this.holder.getDownloadDir(), title + ".mp3").getPath();
                // This holder keeps the result in its video field, not in result.
                this.holder.video = new VideoInfo(filePath, this.url, 0, streams, thumbUrl);
                this.callback.onDetailsLoaded(this.holder.video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
