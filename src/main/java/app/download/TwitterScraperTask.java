package app.download;

import e.f.b.b.h.a.sg2;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class TwitterScraperTask implements Runnable {


    public final DetailsListener listener;
    public final TwitterVideoHolder holder;
    public final String pageUrl;

    public TwitterScraperTask(TwitterVideoHolder bitVideoHolder, String str, DetailsListener detailsListener) {
        this.holder = bitVideoHolder;
        this.pageUrl = str;
        this.listener = detailsListener;
    }

    @Override
    public void run() {
        try {
            j.a.f.c_2 connection = (j.a.f.c_2) sg2.t(pageUrl);
            connection.g("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

            j.a.h.i_2 document = connection.e();
            String url = document.R("meta[name=twitter:player:stream]").j().c("content");
            String title = document.R("meta[property=og:title]").j().c("content").replace("/", " ");
            String image = document.R("meta[property=og:image]").j().c("content");

            ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
            streams.add(new VideoInfo.Stream(720, 0, url, 0));

            String filePath = new File(holder.getDownloadDir(), title + ".mp4").getPath();
            holder.video = new VideoInfo(filePath, pageUrl, 0, streams, image);
            listener.onDetailsLoaded(holder.video);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
