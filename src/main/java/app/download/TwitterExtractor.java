/*
 * Adds to DownloaderBase a public video field that TwitterPlayerParser fills.
 */
package app.download;

import app.model2.VideoInfo;

public class TwitterExtractor extends DownloaderBase {
    public VideoInfo video;

}
