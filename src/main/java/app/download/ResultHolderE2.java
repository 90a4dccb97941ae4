package app.download;

import app.model2.VideoInfo;

/**
 * Set by JsonResponseCallback; stays null until a numeric-format stream is parsed.
 */
public class ResultHolderE2 extends DownloaderBase {
    public VideoInfo result = null;
}
