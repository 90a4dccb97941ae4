/*
 * Carries the VideoInfo that DownloadSectionTask stores after a lookup.
 */
package app.download;

import app.model2.VideoInfo;

public class SectionVideoHolder
{
   public VideoInfo video;
}
