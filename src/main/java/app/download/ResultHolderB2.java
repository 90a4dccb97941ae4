package app.download;

import app.model2.VideoInfo;

/**
 * Set by MediaTypeTask; stays null for an unknown media type.
 */
public class ResultHolderB2 extends DownloaderBase {
    public VideoInfo result = null;
}
