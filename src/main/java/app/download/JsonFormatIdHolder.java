package app.download;

import app.model2.VideoInfo;

/**
 * JsonFormatIdCallback writes this when at least one stream was found.
 */
public class JsonFormatIdHolder extends DownloaderBase {

    public VideoInfo video; // Stores parsed result
}
