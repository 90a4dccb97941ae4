package app.download;

import app.model2.VideoInfo;

/**
 * Adds to DownloaderBase a public video field that PlayerSourcesParser fills.
 */
public class PlaylistExtractor extends DownloaderBase {
    public VideoInfo video;

}
