/*
 * Serializable description of a video: its title, page url, quality value, thumbnail url and a
 * list of Stream entries, each with its own url, height and byte size.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfo implements Serializable {
    public String title;
    public String url;
    public int quality = 0;
    public ArrayList<Stream> streams = new ArrayList<>();
    public String thumbnailUrl;

    public VideoInfo(String title, String url, int quality, ArrayList<Stream> streams, String thumbnailUrl) {
        this.title = title;
        this.url = url;
        this.quality = quality;
        this.streams = streams;
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Streams are Serializable as well, so a VideoInfo can be serialized together with its whole
     * streams list.
     */
    public static class Stream implements Serializable {
        public String url;
        public int height;
        public long size = 0;

        public Stream(int height, int resolutionIndex, String url, long size) {
            this.height = height;
            this.url = url;
            this.size = size;
        }
    }
}
