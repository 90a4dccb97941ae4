/*
 * Adds to DownloaderBase a public video field that holds a VideoInfo once one is set.
 */
package app.download;

import app.model2.VideoInfo;

public class FallbackExtractor extends DownloaderBase {
    public VideoInfo video;


}
