/*
 * Holds the VideoInfo that JsonVideoTask stores; getDownloadDir comes from DownloaderBase.
 */
package app.download;

import app.model2.VideoInfo;

public class JsonVideoHolder extends DownloaderBase {
    public VideoInfo result = null;
}
