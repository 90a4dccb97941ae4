/*
 * A Runnable that looks a page up through a download service and stores a one-stream VideoInfo on
 * SectionVideoHolder. It GETs the service URL from sg2.R with the page URL, then takes the title
 * and first download link from the .downloadSection markup. Next it fetches the page itself for
 * its og:image thumbnail. The listener receives either the VideoInfo or null when any step throws.
 */
package app.download;

import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;
import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class DownloadSectionTask implements Runnable
{
   public final SectionVideoHolder holder;
   public final String pageUrl;
   public final DetailsListener listener;

   public DownloadSectionTask(SectionVideoHolder h1, String pageUrl, DetailsListener h2)
   {
      this.holder = h1;
      this.pageUrl = pageUrl;
      this.listener = h2;
   }

   public void run()
   {
      try
      {
         // The page URL goes as the "video" query parameter with a 40 second timeout; redirects
         // are followed, so the parsed document is the final page.
         org.jsoup.Connection serviceConnection = Jsoup.connect(sg2.R("bitdownloader_url", "https://bitdownloader.com/download"));
         serviceConnection.userAgent("Mozilla/5.0");
         serviceConnection.timeout(40 * 1000);
         // request method GET
         serviceConnection.method(org.jsoup.Connection.Method.GET);
         serviceConnection.data("video", pageUrl);
         serviceConnection.followRedirects(true);
         org.jsoup.Connection.Response serviceResponse = serviceConnection.execute();
         org.jsoup.nodes.Document serviceDoc = serviceResponse.parse();
         org.jsoup.select.Elements downloadSection = serviceDoc.select(".downloadSection");
         ArrayList<VideoInfo.Stream> streams1 = new ArrayList<>();
         String title = Long.toString(System.currentTimeMillis());
         // The title is taken only when exactly one .title element exists; otherwise the file is
         // named by the time.
         if (downloadSection.select(".title").size() == 1)
         {
            title = downloadSection.select(".title").first().text().replace("/", " ");
         }
         // A second request, with a desktop browser user agent, loads the original page only to
         // read its thumbnail.
         org.jsoup.Connection conn = Jsoup.connect(pageUrl);
         conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
         org.jsoup.nodes.Document doc = conn.get();
         // Elements.first() returns null when nothing matches, so a missing og:image or
         // .downloadBtn throws here, and the catch reports null.
         String tu = doc.select("meta[property=og:image]").first().attr("content");
         String cu = downloadSection.select(".downloadBtn").first().attr("href");
         // Height is fixed at 720 and width at 0, since no size is read.
         streams1.add(new VideoInfo.Stream(720, 0, cu, 0L));
         holder.video = new VideoInfo(new File(sg2.K().getAbsolutePath(), title + ".mp4").getPath(), pageUrl, 0, streams1, tu);
         listener.onDetailsLoaded(holder.video);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         listener.onDetailsLoaded(null);
      }
   }
}
