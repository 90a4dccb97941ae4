/*
 * Carries the VideoInfo that JsonLdVideoTask stores after reading a page.
 */
package app.download;

import app.model2.VideoInfo;

public class JsonLdVideoHolder
{
   public VideoInfo video;
}
