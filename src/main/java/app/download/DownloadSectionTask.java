package app.download;

import e.f.b.b.h.a.sg2;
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
         j.a.a conn1 = sg2.t("https://bitdownloader.com/download");
         conn1.g("Mozilla/5.0");
         conn1.f(40 * 1000);
         // request method GET
         ((j.a.f.c_2.b) ((j.a.f.c_2) conn1).a_4).g(j.a.a.c_2.GET);
         conn1.a("video", pageUrl);
         conn1.d(true);
         j.a.a.e_2 r2 = conn1.c();
         j.a.h.i_2 doc2 = r2.k();
         j.a.j.c_2 ds = doc2.R(".downloadSection");
         ArrayList<VideoInfo.Stream> streams1 = new ArrayList<>();
         String title = null;
         // The title is taken only when exactly one .title element exists; otherwise it stays
         // null.
         if (ds.k(".title").size() == 1)
         {
            title = ds.k(".title").j().S().replace("/", " ");
         }
         j.a.a conn = sg2.t(pageUrl);
         conn.g("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
         j.a.h.i_2 doc = conn.e();
         String tu = doc.R("meta[property=og:image]").j().c("content");
         // Only the .downloadBtn href becomes a stream, and it is labelled 720.
         String cu = ds.k(".downloadBtn").j().c("href");
         streams1.add(new VideoInfo.Stream(720, 0, cu, 0L));
         holder.video = new VideoInfo(new File(sg2.K().getAbsolutePath(), title + ".mp4").getPath(), pageUrl, 0, streams1, tu);
         listener.onDetailsLoaded(holder.video);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return;
      }
   }
}
