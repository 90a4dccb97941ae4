/*
 * A Runnable that reads a page's og:title and og:url and derives an image URL from og:url. It
 * stores a one-stream VideoInfo, saved as .gif, on PlainVideoHolder, using the derived URL as both
 * the stream and the thumbnail. The listener gets the VideoInfo, or null if any step throws.
 */
package app.download;

import org.jsoup.Jsoup;
import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class OgGifTask implements Runnable
{
   public final PlainVideoHolder holder;
   public final String pageUrl;
   public final DetailsListener listener;

   public OgGifTask(PlainVideoHolder h1, String pageUrl, DetailsListener h2)
   {
      this.holder = h1;
      this.pageUrl = pageUrl;
      this.listener = h2;
   }

   public void run()
   {
      org.jsoup.Connection conn;
      try
      {
         conn = Jsoup.connect(pageUrl);
         conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
         org.jsoup.nodes.Document doc = conn.get();
         String title = doc.select("meta[property=og:title]").first().attr("content").replace("/", " ");
         String ogUrl = doc.select("meta[property=og:url]").first().attr("content");
         // replace the first host label with "i"
         String cu = ogUrl.substring(0, ogUrl.indexOf("://")+3) + "i" + ogUrl.substring(ogUrl.indexOf("."));
         ArrayList<VideoInfo.Stream> streams1 = new ArrayList<>();
         streams1.add(new VideoInfo.Stream(720, 0, cu, 0L));
         holder.video = new VideoInfo(new File(holder.getDownloadDir(), title + ".gif").getPath(), pageUrl, 0, streams1, cu);
         listener.onDetailsLoaded(holder.video);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         listener.onDetailsLoaded(null);
      }
   }
}
