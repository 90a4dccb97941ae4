/*
 * Carries the VideoInfo that RedirectVideoCallback stores after a reply.
 */
package app.download;

import app.model2.VideoInfo;

public class RedirectVideoHolder extends DownloaderBase
{
   public VideoInfo video;
}
