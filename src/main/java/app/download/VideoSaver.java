/*
 * Holder for the VideoInfo that DdVideoListCallback builds and stores in its video field.
 */
package app.download;

import app.model2.VideoInfo;

public class VideoSaver extends DownloaderBase {

    public VideoInfo video;

}
