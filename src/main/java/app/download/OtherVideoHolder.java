/*
 * Carries the VideoInfo that OgMetaVideoTask stores after reading a page.
 */
package app.download;

import app.model2.VideoInfo;

public class OtherVideoHolder extends DownloaderBase
{
   public VideoInfo video;
}
