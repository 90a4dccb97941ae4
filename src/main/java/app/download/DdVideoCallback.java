/*
 * Retrofit callback that turns a JSON reply describing a video's streams into a VideoInfo, stores
 * it on the holder and passes it to the listener. Streams are read from the numbered keys
 * Video_N_Url and Video_N_WH, counting up from 1. Every failure path reports null, including an
 * empty reply, no usable streams, a parse error and onFailure.
 */
package app.download;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

public class DdVideoCallback implements retrofit2.Callback<okhttp3.ResponseBody> {

    public final String pageUrl;
    public final DdVideoHolder holder;
    public final DetailsListener listener;

    public DdVideoCallback(DdVideoHolder holder, String videoUrl, DetailsListener detailsListener) {
        this.pageUrl = videoUrl;
        this.holder = holder;
        this.listener = detailsListener;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        try {
            // The body is read once as a string; a null body throws here and reaches the catch,
            // which reports null.
            String result = response.body().string();
            if (result != null && !result.isEmpty()) {
                // drop the wrapping characters around the JSON object
                String substring = result.substring(1, result.length() - 1);
                JSONObject jSONObject = new JSONObject(substring);
                ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
                // Indices 1 to 99 are probed, and the loop stops at the first missing index, so a
                // gap in the numbering ends the list.
                int i = 1;
                while (i < 100) {

                    if (!jSONObject.has("Video_" + i + "_Url"))
                        break;

                    JSONObject jSONObject2 = jSONObject;
                    String currentUrl = jSONObject2.get("Video_" + i + "_Url").toString();
                    String resolution = jSONObject2.get("Video_" + i + "_WH").toString();
                    // Only URLs containing "mp4" are kept. WH is WIDTHxHEIGHT, so "1280x720" gives
                    // height 720 and width 1280. A value without "x" makes split[1] throw, and the
                    // whole reply yields null.
                    if (currentUrl.contains("mp4") && resolution != null) {
                        String[] split = resolution.split("x");
                        streams.add(new VideoInfo.Stream(Integer.parseInt(split[1]), Integer.parseInt(split[0]), currentUrl, 0));
                        i++;
                        jSONObject = jSONObject2;
                    } else {
                        i++;
                        jSONObject = jSONObject2;
                    }
                }
                // Video_Title and Video_Image are required, because JSONObject.get throws when a
                // key is missing. Slashes in the title become spaces so it stays a single file
                // name.
                String title = jSONObject.get("Video_Title").toString().replace("/", " ");
                String image = jSONObject.get("Video_Image").toString();
                if (!streams.isEmpty()) {
                    // The file is placed in the directory from holder.getDownloadDir.
                    String filePath = new File(holder.getDownloadDir(), title + ".mp4").getPath();
                    holder.video = new VideoInfo(filePath, pageUrl, 0, streams, image);
                    listener.onDetailsLoaded(holder.video);
                } else {
                    listener.onDetailsLoaded(null);
                }
            } else {
                listener.onDetailsLoaded(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onDetailsLoaded(null);
        }

    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        listener.onDetailsLoaded(null);
    }
}
