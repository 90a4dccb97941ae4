package app.download;

import app.model2.VideoInfo;

/**
 * Gives PowaDataTask a place to store the VideoInfo it builds.
 */
public class PowaHolder extends DownloaderBase {

	public VideoInfo video;
}
