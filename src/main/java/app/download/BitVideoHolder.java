/*
 * Holds the loaded VideoInfo; each startLoad call runs a BitDownloaderTask for the page on its own
 * new thread.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

public class BitVideoHolder
{
   public VideoInfo video;

   public void startLoad(final String pageUrl, final DetailsListener listener)
   {
      Thread thread = new Thread(new BitDownloaderTask(this, pageUrl, listener));
      thread.start();
   }
}
