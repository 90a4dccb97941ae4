/*
 * Holds JwConfigTask's result; it is null when the page has no #video_0 element.
 */
package app.download;

import app.model2.VideoInfo;

public class JwConfigHolder {

    public VideoInfo video;
}
