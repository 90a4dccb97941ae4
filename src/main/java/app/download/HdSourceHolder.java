package app.download;

import app.model2.VideoInfo;

/**
 * Holds a VideoInfo and inherits DownloaderBase's download directory.
 */
public class HdSourceHolder extends DownloaderBase {
    public VideoInfo video;
}
