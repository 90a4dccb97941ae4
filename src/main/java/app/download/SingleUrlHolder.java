/*
 * Gives SingleUrl720Callback a place to store the VideoInfo it builds.
 */
package app.download;

import app.model2.VideoInfo;

public class SingleUrlHolder extends DownloaderBase {

	public VideoInfo video;
}
