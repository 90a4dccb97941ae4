/*
 * Gives PageScrapeTask a place to store the VideoInfo it builds.
 */
package app.download;

import app.model2.VideoInfo;

public class PageScrapeHolder extends DownloaderBase {

	public VideoInfo video;
}
