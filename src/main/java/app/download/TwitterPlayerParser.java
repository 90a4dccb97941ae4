package app.download;

import e.f.b.b.h.a.sg2;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import j.a.f.c_2;
import j.a.h.i_2;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * Takes the video from the twitter:player:stream meta tags and reports it as one stream.
 */
public class TwitterPlayerParser implements Runnable {
    public final String url;
    public final TwitterExtractor owner;
    public final DetailsListener callback;

    public TwitterPlayerParser(TwitterExtractor owner, String url, DetailsListener callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }


    public void run() {
        c_2 connection;
        try {
            connection = (c_2) sg2.t(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            connection.g("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            i_2 rootElement = connection.e();
            // Only a stream typed exactly "video/mp4" is used; any other type ends without calling
            // the listener.
            if (rootElement.R("meta[name=twitter:player:stream:content_type]").j().c("content").equals("video/mp4")) {
                String videoUrl = rootElement.R("meta[name=twitter:player:stream]").j().c("content");
                String contentType = new URL(videoUrl).openConnection().getContentType();
                String image = rootElement.R("meta[property=og:image]").j().c("content");
                String videoName = rootElement.R("meta[property=og:title]").j().c("content");
                if (videoName != null && videoName.contains("/"))
                    videoName = videoName.replace("/", "");
                ArrayList<Stream> streams = new ArrayList<>();
                // 720 is fixed; the real resolution is never read.
                streams.add(new Stream(720, 0, videoUrl, 0));
                String dir = owner.getDownloadDir();
                // A missing og:title yields "null.mp4".
                String file = videoName + ".mp4";
                String path = new File(dir, file).getPath();
                owner.video = new VideoInfo(path, url, 0, streams, image);
                callback.onDetailsLoaded(owner.video);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
