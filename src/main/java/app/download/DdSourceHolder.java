/*
 * Holds the VideoInfo that DirectLinkCallback stores after parsing.
 */
package app.download;

import app.model2.VideoInfo;

public class DdSourceHolder extends DownloaderBase {
    public VideoInfo video;
}
