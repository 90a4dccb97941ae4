package app.download;

import app.model2.VideoInfo;

/**
 * JsonEndsWithCallback writes this when at least one stream was found.
 */
public class JsonEndsWithHolder extends DownloaderBase {

    public VideoInfo video; // Stores parsed result
}
