/*
 * Gives Mp4ListCallback a place to store the VideoInfo it builds.
 */
package app.download;

import app.model2.VideoInfo;

public class HlsHolder extends DownloaderBase {

	public VideoInfo video;
}
