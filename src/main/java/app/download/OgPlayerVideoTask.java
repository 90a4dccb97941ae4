/*
 * A Runnable that reads a page's title, player height, player stream URL and og:image from its
 * meta tags. It stores a one-stream VideoInfo on PlayerVideoHolder, then passes it to the
 * listener. Any load error or missing tag ends without a listener call.
 */
package app.download;

import org.jsoup.Jsoup;
import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class OgPlayerVideoTask implements Runnable
{
   public final PlayerVideoHolder holder;
   public final String pageUrl;
   public final DetailsListener listener;

   public OgPlayerVideoTask(PlayerVideoHolder h1, String pageUrl, DetailsListener h2)
   {
      this.holder = h1;
      this.pageUrl = pageUrl;
      this.listener = h2;
   }

   public void run()
   {
      org.jsoup.Connection conn;
      org.jsoup.nodes.Document doc;
      String title;
      String s_height;
      // Fallback height, used when the player height text is not a whole number.
      int height = 360;
      Boolean isInteger = false;
      try
      {
         conn = Jsoup.connect(pageUrl);
         conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
         doc = conn.get();
         title = doc.select("meta[property=og:title]").first().attr("content").replace("/", " ");
         s_height = doc.select("meta[name=twitter:player:height]").first().attr("content");
         // This parse only tests the value: "720" sets height to 720, while "720px" or "" keeps
         // 360. A missing tag still throws at first() above, so the default covers only a tag that
         // is present but not numeric.
         try
         {
            Integer.parseInt(s_height);
            isInteger = true;
         }
         catch (Exception e)
         {
         }
         if (isInteger)
         {
            height = Integer.parseInt(s_height);
         }
         String cu = doc.select("meta[name=twitter:player:stream]").first().attr("content");
         String tu = doc.select("meta[property=og:image]").first().attr("content");
         ArrayList<VideoInfo.Stream> streams1 = new ArrayList<>();
         streams1.add(new VideoInfo.Stream(height, 0, cu, 10485760L));
         holder.video = new VideoInfo(new File(holder.getDownloadDir(), title + ".mp4").getPath(), pageUrl, 0, streams1, tu);
         listener.onDetailsLoaded(holder.video);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return;
      }
   }
}
