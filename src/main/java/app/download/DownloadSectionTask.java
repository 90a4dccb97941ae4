package app.download;

import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;
import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Asks a download service for the page's .downloadSection, then loads the page itself for its
 * og:image thumbnail. Any error only prints the stack trace.
 */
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
         org.jsoup.Connection conn1 = Jsoup.connect(sg2.R("bitdownloader_url", "https://bitdownloader.com/download"));
         conn1.userAgent("Mozilla/5.0");
         conn1.timeout(40 * 1000);
         // request method GET
         conn1.method(org.jsoup.Connection.Method.GET);
         conn1.data("video", pageUrl);
         conn1.followRedirects(true);
         org.jsoup.Connection.Response r2 = conn1.execute();
         org.jsoup.nodes.Document doc2 = r2.parse();
         org.jsoup.select.Elements ds = doc2.select(".downloadSection");
         ArrayList<VideoInfo.Stream> streams1 = new ArrayList<>();
         String title = Long.toString(System.currentTimeMillis());
         // The title is taken only when exactly one .title element exists; otherwise the file is
         // named by the time.
         if (ds.select(".title").size() == 1)
         {
            title = ds.select(".title").first().text().replace("/", " ");
         }
         org.jsoup.Connection conn = Jsoup.connect(pageUrl);
         conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
         org.jsoup.nodes.Document doc = conn.get();
         String tu = doc.select("meta[property=og:image]").first().attr("content");
         // Only the .downloadBtn href becomes a stream, and it is labelled 720.
         String cu = ds.select(".downloadBtn").first().attr("href");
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
