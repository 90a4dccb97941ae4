/*
 * Gives DntCallback a place to store the VideoInfo it builds.
 */
package app.download;

import app.model2.VideoInfo;

public class DntHolder extends DownloaderBase {

	public VideoInfo video;
}
