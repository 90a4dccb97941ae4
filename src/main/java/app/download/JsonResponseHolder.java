/*
 * Holds the VideoInfo that JsonResponseCallback stores; getDownloadDir comes from DownloaderBase.
 */
package app.download;

import app.model2.VideoInfo;

public class JsonResponseHolder extends DownloaderBase {
    public VideoInfo result = null;
}
