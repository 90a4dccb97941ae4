/*
 * Parses a JSON reply into a VideoInfo for ApiGifHolder and hands it to the DetailsListener. Every
 * MP4 entry becomes a stream fixed at height 720 and width 0, and no size key is read. A failed
 * call, an empty body, no stream or a parse error leaves the listener uncalled.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ApiGifCallback implements retrofit2.Callback<okhttp3.ResponseBody>
{
   public final ApiGifHolder holder;
   public final String pageUrl;
   public final DetailsListener listener;

   public ApiGifCallback(ApiGifHolder h1, String pageUrl, DetailsListener h2)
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
            // Drops the first and last character of the body before parsing, so "[{...}]" becomes
            // "{...}".
            JSONObject jsonObject = new JSONObject(str.substring(1, str.length() - 1));
            ArrayList<VideoInfo.Stream> streams = new ArrayList<VideoInfo.Stream>();
            int N = 50;
            for (int i = 1; i < N; i++)
            {
               if (!jsonObject.has("Video_" + i + "_Url"))
               {
                  break;
               }
               String url = jsonObject.get("Video_" + i + "_Url").toString();
               // An entry is kept only if it is not the literal text "null" and contains ".mp4";
               // other entries are skipped, but the loop goes on.
               if (!url.equals("null") && url.contains(".mp4"))
               {
                  streams.add(new VideoInfo.Stream(720, 0, url, 0L));
               }
            }
            // Slashes become spaces, so "a/b" saves as "a b.mp4" rather than as a nested path.
            String title = jsonObject.get("Video_Title").toString().replace("/", " ");
            String tu = jsonObject.get("Video_Image").toString();
            // Title and image are read before this check, so a reply missing either key fails even
            // when it has streams.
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
