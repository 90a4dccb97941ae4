package app.download;

import app.model2.VideoInfo;

/**
 * MetaImageParser stores its result here before calling the listener.
 */
public class ImageExtractor extends DownloaderBase {
    public VideoInfo video;


}
