/*
 * A Runnable that loads a page and checks its first iframe. If that iframe's src contains the
 * player video path tested below, it passes the src and the listener to DdFetcher.fetch. Load
 * errors are printed, and nothing else happens.
 */
package app.download;

import org.jsoup.Jsoup;
import app.callbacks.DetailsListener;

public class VimeoIframeTask implements Runnable
{

   public final String pageUrl;
   public final String title;
   public final DetailsListener listener;

   public VimeoIframeTask(UnusedPlaceholder h1, String pageUrl, String title, DetailsListener h2)
   {
      this.pageUrl = pageUrl;
      this.title = title;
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
         // Only the first iframe is examined, so a matching player later on the page is not seen.
         org.jsoup.nodes.Node iframe = doc.select("iframe").first();
         if (iframe != null)
         {
            String src = iframe.attr("src");
            if (src != null && !src.isEmpty() && src.contains("player.vimeo.com/video"))
            {
               new DdFetcher().fetch(src, listener);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

   }
}
