/*
 * Gives AviMp4ListCallback a place to store the VideoInfo it builds.
 */
package app.download;

import app.model2.VideoInfo;

public class AviMp4ListHolder extends DownloaderBase {

	public VideoInfo video;
}
