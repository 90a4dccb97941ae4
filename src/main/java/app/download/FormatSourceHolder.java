package app.download;

import app.model2.VideoInfo;

/**
 * Holds the VideoInfo that FormatCallback stores after parsing.
 */
public class FormatSourceHolder extends DownloaderBase {

    public VideoInfo video;

}
