/*
 * Plain holder whose public video field JwConfigParser sets to the VideoInfo it builds.
 */
package app.download;

import app.model2.VideoInfo;

public class VideoHolder {
    public VideoInfo video;
}
