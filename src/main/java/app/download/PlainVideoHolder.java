/*
 * Carries the VideoInfo that OgGifTask stores after reading a page.
 */
package app.download;

import app.model2.VideoInfo;

public class PlainVideoHolder extends DownloaderBase
{
   public VideoInfo video;
}
