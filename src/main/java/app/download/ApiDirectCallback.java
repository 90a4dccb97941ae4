/*
 * Turns the JSON reply of a Retrofit call into a VideoInfo for ApiDirectHolder and passes it to
 * the DetailsListener. Each numbered MP4 URL becomes one stream, sized from its matching
 * Video_i_WH key. A failed call, an empty body, no usable stream or any parse error ends without
 * calling the listener.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ApiDirectCallback implements retrofit2.Callback<okhttp3.ResponseBody>
{
   public final ApiDirectHolder holder;
   public final String pageUrl;
   public final DetailsListener listener;

   public ApiDirectCallback(ApiDirectHolder h1, String pageUrl, DetailsListener h2)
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
            // The first and last characters are cut before parsing, so a body like
            // [{"Video_Title":"a"}] parses as {"Video_Title":"a"}.
            JSONObject jsonObject = new JSONObject(str.substring(1, str.length() - 1));
            ArrayList<VideoInfo.Stream> streams = new ArrayList<VideoInfo.Stream>();
            int N = 50;
            // Indices 1 to 49 are tried, and the loop stops at the first missing URL key, so with
            // no Video_2_Url a Video_3_Url is never read.
            for (int i = 1; i < N; i++)
            {
               if (!jsonObject.has("Video_" + i + "_Url"))
               {
                  break;
               }
               String url = jsonObject.get("Video_" + i + "_Url").toString();
               if (!url.equals("null") && url.contains(".mp4"))
               {
                  // "1280x720" gives width 1280 and height 720; a size without "x" throws, and the
                  // whole reply is dropped.
                  String[] span = jsonObject.get("Video_" + i + "_WH").toString().split("x");
                  int width = Integer.parseInt(span[0]);
                  int height = Integer.parseInt(span[1]);
                  streams.add(new VideoInfo.Stream(height, width, url, 0L));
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
