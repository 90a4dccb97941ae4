/*
 * A Runnable that loads a page with a 60 second timeout and finds a script holding a VideoObject
 * JSON object. It turns that object's contentUrl, thumbnailUrl and name into a one-stream
 * VideoInfo of height 480, stored on JsonLdVideoHolder and passed to the listener. A page with no
 * such script, no contentUrl or an embed URL ends without a listener call, and so does a load or
 * parse error.
 */
package app.download;

import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;
import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class JsonLdVideoTask implements Runnable
{
   public final JsonLdVideoHolder holder;
   public final  String pageUrl;
   public final  DetailsListener listener;

   public JsonLdVideoTask(JsonLdVideoHolder h1, String pageUrl, DetailsListener h2)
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
         conn.timeout(60*1000);
         org.jsoup.nodes.Document doc = conn.get();
         org.jsoup.select.Elements scripts = doc.getElementsByTag("script");
         String hhh1 = null;
         for (org.jsoup.nodes.Element script : scripts)
         {
            // When several scripts mention VideoObject, the last one wins, because each match
            // overwrites hhh1.
            if (script.outerHtml().contains("VideoObject"))
            {
               hhh1 = script.outerHtml();
            }
         }
         if (hhh1 != null) {
            // Keeping the text from the first "{" through the last "}" drops the script tags, so
            // <script>{"name":"a"}</script> gives {"name":"a"}.
            String jsonStr2 = hhh1.substring(hhh1.indexOf("{"), hhh1.lastIndexOf("}") + 1);
            JSONObject jsonObject2 = new JSONObject(jsonStr2);
            if (jsonObject2.has("contentUrl")) {
               String cu2 = jsonObject2.get("contentUrl").toString();
               // Once contentUrl is present, thumbnailUrl and name are required; a missing one
               // throws into the catch.
               String tu2 = jsonObject2.get("thumbnailUrl").toString();
               String title = jsonObject2.get("name").toString().replace("/", " ");
               if (cu2.contains("www.youtube.com/embed/")) {
                  return;
               }
               ArrayList<VideoInfo.Stream> streams1 = new ArrayList<>();
               streams1.add(new VideoInfo.Stream(480, 0, cu2, 0L));
               holder.video = new VideoInfo(new File(sg2.K().getAbsolutePath(), title + ".mp4").getPath(), pageUrl, 0, streams1, tu2);
               listener.onDetailsLoaded(holder.video);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         return;
      }
   }
}
