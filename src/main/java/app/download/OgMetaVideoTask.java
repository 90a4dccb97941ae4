/*
 * A Runnable that loads a page with a desktop browser user agent and acts only when its
 * og:video:type meta is exactly "video/mp4". It then builds a one-stream VideoInfo from og:video,
 * og:title and og:image, stores it on OtherVideoHolder and passes it to the listener. Any other
 * type, a missing tag or a load error ends without a listener call.
 */
package app.download;

import org.jsoup.Jsoup;
import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class OgMetaVideoTask implements Runnable
{
   public final OtherVideoHolder holder;
   public final String pageUrl;
   public final DetailsListener listener;

   public OgMetaVideoTask(OtherVideoHolder h1, String pageUrl, DetailsListener h2)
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
         // first() gives null when the tag is absent, so a page without og:video:type throws here
         // instead of taking the non-MP4 path.
         String vt = doc.select("meta[property=og:video:type]").first().attr("content");
         if (vt.equals("video/mp4"))
         {
            String cu = doc.select("meta[property=og:video]").first().attr("content");
            String title = doc.select("meta[property=og:title]").first().attr("content").replace("/", " ");
            String tu = doc.select("meta[property=og:image]").first().attr("content");
            ArrayList<VideoInfo.Stream> streams1 = new ArrayList<>();
            // Height is fixed at 1080 and width at 0, since the page's own size is not read.
            streams1.add(new VideoInfo.Stream(1080, 0, cu, 0L));
            holder.video = new VideoInfo(new File(holder.getDownloadDir(), title + ".mp4").getPath(), pageUrl, 0, streams1, tu);
            listener.onDetailsLoaded(holder.video);
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return;
      }
   }
}
