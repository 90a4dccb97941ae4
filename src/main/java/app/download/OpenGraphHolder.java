package app.download;

import app.model2.VideoInfo;

/**
 * Set by OpenGraphTask; stays null until all three tags were read.
 */
public class OpenGraphHolder extends DownloaderBase {
    public VideoInfo result = null;
}
