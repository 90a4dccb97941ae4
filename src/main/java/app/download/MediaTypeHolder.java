package app.download;

import app.model2.VideoInfo;

/**
 * Set by MediaTypeTask; stays null for an unknown media type.
 */
public class MediaTypeHolder extends DownloaderBase {
    public VideoInfo result = null;
}
