package app.download;

import app.model2.VideoInfo;

/**
 * TwdownloadTask writes this on success and leaves it unchanged on failure.
 */
public class TwdownloadHolder extends DownloaderBase {

    public VideoInfo video; // Stores parsed result
}
