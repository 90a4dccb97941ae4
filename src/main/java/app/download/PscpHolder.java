/*
 * Holds the VideoInfo that PscpDownloadTask stores; getDownloadDir comes from DownloaderBase.
 */
package app.download;

import app.model2.VideoInfo;

public class PscpHolder extends DownloaderBase {
    public VideoInfo result = null;
}
