/*
 * Carries a VideoInfo in a public field on a DownloaderBase subclass.
 */
package app.download;

import app.model2.VideoInfo;

public class DdVideoHolder extends DownloaderBase
{
   public VideoInfo video;
}
