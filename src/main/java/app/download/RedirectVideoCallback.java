/*
 * Parses a JSON reply into a VideoInfo for RedirectVideoHolder and tells the listener. Every
 * numbered URL not equal to "null" is kept without an MP4 filter. Each URL is first resolved by
 * one redirect hop, then stored with the height from its "WxH" size and width -1. A failed call,
 * an empty body, no stream or any parse error leaves the listener uncalled.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class RedirectVideoCallback implements retrofit2.Callback<okhttp3.ResponseBody>
{
   public final RedirectVideoHolder holder;
   public final String pageUrl;
   public final DetailsListener listener;

   public RedirectVideoCallback(RedirectVideoHolder h1, String pageUrl, DetailsListener h2)
   {
      this.holder = h1;
      this.pageUrl = pageUrl;
      this.listener = h2;
   }

   @Override
   public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t)
   {
   }

   @Override
   public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response)
   {
      try
      {
         String str = response.body().string();
         if (str != null && !str.isEmpty())
         {
            // The body's first and last characters are removed before parsing, so "[{...}]"
            // becomes "{...}".
            JSONObject jsonObject = new JSONObject(str.substring(1, str.length() - 1));
            ArrayList<VideoInfo.Stream> streams = new ArrayList<VideoInfo.Stream>();
            int N = 50;
            for (int i = 1; i < N; i++)
            {
               if (!jsonObject.has("Video_" + i + "_Url"))
               {
                  break;
               }
               // A one-element array lets the anonymous Runnable, which may capture only
               // effectively final locals, write the resolved URL back.
               final String[] url = {jsonObject.get("Video_" + i + "_Url").toString()};
               if (!url[0].equals("null"))
               {
                  String[] span = jsonObject.get("Video_" + i + "_WH").toString().split("x");
                  int width = Integer.parseInt(span[0]);
                  int height = Integer.parseInt(span[1]);
                  // resolve the redirect target without following it
                  Thread thread1 = new Thread(new Runnable()
                  {
                     public void run()
                     {
                        try
                        {
                           URL url1 = new URL(url[0]);
                           HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                           // Only one hop is taken, so a chain from A to B to C yields B.
                           conn.setInstanceFollowRedirects(false);
                           conn.connect();
                           String location = conn.getHeaderField("Location");
                           conn.disconnect();
                           if (location != null)
                           {
                              // With no Location header, or after an IOException, the original URL
                              // stays.
                              url[0] = location;
                           }
                        }
                        catch (IOException e)
                        {
                           e.printStackTrace();
                        }
                     }
                  });
                  thread1.start();
                  // join blocks until the lookup ends, so url[0] is read only after the write, and
                  // entries resolve one after another; an interrupt throws into the outer catch
                  // and drops the whole reply.
                  thread1.join();
                  streams.add(new VideoInfo.Stream(height, -1, url[0], 0L));
               }
            }
            String title = jsonObject.get("Video_Title").toString().replace("/", " ");
            String tu = jsonObject.get("Video_Image").toString();
            if (streams.isEmpty()) {
               return;
            }
            holder.video = new VideoInfo(new File(holder.getDownloadDir(), title + ".mp4").getPath(), pageUrl, 0, streams, tu);
            listener.onDetailsLoaded(holder.video);
         }
      }
      catch (Exception e)
      {
      }
   }
}
