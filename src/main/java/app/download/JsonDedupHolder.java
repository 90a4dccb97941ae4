package app.download;

import app.model2.VideoInfo;

/**
 * JsonDedupCallback writes this when at least one stream was found.
 */
public class JsonDedupHolder extends DownloaderBase {

    public VideoInfo video; // Stores parsed result
}
