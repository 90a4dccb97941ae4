package app.download;

import app.model2.VideoInfo;

/**
 * Adds to DownloaderBase a public video field that SetupScriptParser fills.
 */
public class SetupExtractor extends DownloaderBase {
    public VideoInfo video;

}
