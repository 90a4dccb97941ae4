package app.download;

import app.model2.VideoInfo;

/**
 * Adds a public VideoInfo field to DownloaderBase for a parsed result.
 */
public class ScriptHost extends DownloaderBase {

	public VideoInfo video;
}
