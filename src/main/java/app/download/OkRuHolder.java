package app.download;

import app.model2.VideoInfo;

/**
 * OkRuTask writes this when the table yields at least one stream.
 */
public class OkRuHolder extends DownloaderBase {

    public VideoInfo video; // Stores parsed result
}
