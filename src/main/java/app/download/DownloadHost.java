/*
 * Holds a VideoInfo in a public field that callers set and read.
 */
package app.download;

import app.model2.VideoInfo;

public class DownloadHost {

	public VideoInfo video;
}
