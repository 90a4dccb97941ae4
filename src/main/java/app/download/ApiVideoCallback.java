/*
 * Parses the JSON reply to ApiHolder's request into a VideoInfo, stores it on the holder and
 * passes it to the DetailsListener. Numbered URL keys are filtered down to MP4 files that have a
 * "WxH" size, and streams with a repeated height are dropped. A failed call, an empty body, a
 * parse error or a reply with no usable stream leaves the listener uncalled.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ApiVideoCallback implements retrofit2.Callback<okhttp3.ResponseBody>
{
   public final ApiHolder holder;
   public final String pageUrl;
   public final DetailsListener listener;

   public ApiVideoCallback(ApiHolder h1, String pageUrl, DetailsListener h2)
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
            // The body's first and last characters are removed first, so "[{...}]" parses as
            // "{...}".
            JSONObject jsonObject = new JSONObject(str.substring(1, str.length() - 1));
            ArrayList<VideoInfo.Stream> streams = new ArrayList<VideoInfo.Stream>();
            // Up to 119 entries are read, stopping at the first absent Video_i_Url key.
            int N = 120;
            for (int i = 1; i < N; i++)
            {
               if (!jsonObject.has("Video_" + i + "_Url"))
               {
                  break;
               }
               String url = jsonObject.get("Video_" + i + "_Url").toString();
               // For example, "v.mp4?t=1" passes, while "v.mp4.m3u8" and "v.mp4.json" are
               // rejected.
               if (url.contains(".mp4") && !url.contains("m3u8") && !url.contains(".mp4."))
               {
                  String wh = jsonObject.get("Video_" + i + "_WH").toString();
                  // An entry whose size lacks "x" is skipped instead of aborting the reply;
                  // "1920x1080" gives width 1920 and height 1080.
                  if (wh.contains("x"))
                  {
                     String[] span1 = wh.split("x");
                     int height = Integer.parseInt(span1[1]);
                     int width = Integer.parseInt(span1[0]);
                     streams.add(new VideoInfo.Stream(height, width, url, 0L));
                  }
               }
            }
            String title = jsonObject.get("Video_Title").toString().replace("/", " ");
            String tu = jsonObject.get("Video_Image").toString();
            // keep only the first stream of each height
            ArrayList<Integer> sh = new ArrayList<Integer>();
            ArrayList<VideoInfo.Stream> fe = new ArrayList<VideoInfo.Stream>();
            // Reply order decides which stream is kept, so heights 720, 720, 480 keep the first
            // 720 and the 480.
            for (VideoInfo.Stream i : streams)
            {
               if (!sh.contains(i.height))
               {
                  sh.add(i.height);
                  fe.add(i);
               }
            }
            if (fe.isEmpty()) {
               return;
            }
            holder.video = new VideoInfo(new File(holder.getDownloadDir(), title + ".mp4").getPath(), pageUrl, 0, fe, tu);
            listener.onDetailsLoaded(holder.video);
         }
      }
      catch (Exception e)
      {
         return;
      }
   }
}
