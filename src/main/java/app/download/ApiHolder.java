/*
 * Sends the page URL to the "dd.php?videourl=" endpoint through TextBuilder.buildCall;
 * ApiVideoCallback handles the reply asynchronously and fills the video field.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.util.TextBuilder;

public class ApiHolder extends DownloaderBase
{
   public VideoInfo video;

   public void requestInfo(String pageUrl, DetailsListener listener)
   {
      TextBuilder.buildCall("dd.php?videourl=", pageUrl, DownloaderBase.createApiService()).enqueue(new ApiVideoCallback(this, pageUrl, listener));
   }
}
