/*
 * Gives Html5PlayerDataTask a place to store the VideoInfo it builds.
 */
package app.download;

import app.model2.VideoInfo;

public class Html5PlayerHolder extends DownloaderBase {

	public VideoInfo video;
}
