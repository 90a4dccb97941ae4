/*
 * Turns a download-API response body into a VideoInfo and passes it to a DetailsListener.
 * onResponse cuts the first and last characters off the body and parses the rest as a JSON object.
 * It reads numbered Video_N_Url and Video_N_Format pairs into streams, then stores the result on
 * the shared HdSourceHolder's video field before calling onDetailsLoaded. The listener is not
 * called when no mp4 stream is found, when parsing throws, or when the request fails.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ApiResponseCallback  implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final String url;
    public final HdSourceHolder holder;
    public final DetailsListener callback;
    public ApiResponseCallback(HdSourceHolder holder, String url, DetailsListener callback){
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        try {

            // An empty body returns quietly. A null body throws here and ends in the catch block
            // below.
            String jsonData = response.body().string();
            if (jsonData == null || jsonData.isEmpty()) {
                return;
            }
            // Drops one character from each end so that the remainder parses as a JSON object. Any
            // parse error abandons the whole response.
            jsonData = jsonData.substring(1, jsonData.length() - 1);

            JSONObject json = new JSONObject(jsonData);
            ArrayList<Stream> streams = new ArrayList<>();
            String videoName;
            String coverUrl;
            // stops at the first missing video index
            for (int i = 1; i < 50 && json.has("Video_" + i + "_Url"); i++) {
                String streamUrl = json.get("Video_" + i + "_Url").toString();
                // Only URLs containing ".mp4" become streams. Other indices are skipped, but the
                // loop still goes on to the next index.
                if (streamUrl.contains(".mp4")) {
                    String quality = json.get("Video_" + i + "_Format").toString();
                    // Keeps the text after the last space, without "p": "MP4 720p" gives "720p",
                    // then "720", so quality is 720. A format with no number makes parseInt throw,
                    // which drops every stream.
                    quality = quality.substring(quality.lastIndexOf(" ") + 1).replace("p", "");
                    Stream stream = new Stream(Integer.parseInt(quality), -1, streamUrl, 0);
                    streams.add(stream);
                }

            }
            // Slashes become spaces so that the title cannot add directory levels to the file path
            // built below.
            videoName = json.get("Video_Title").toString().replace("/", " ");
            coverUrl = json.get("Video_Image").toString();
            // Title and image are read before this check, so a missing Video_Title or Video_Image
            // key throws even when streams were found.
            if (!streams.isEmpty()) {
                String dir = holder.getDownloadDir();
                String file = videoName + ".mp4";
                String path = new File(dir, file).getPath();
                // The holder keeps the same VideoInfo object that the listener receives.
                holder.video = new VideoInfo(path, url, 0, streams, coverUrl);
                callback.onDetailsLoaded(holder.video);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
        // A failed request is only printed, and the listener is not told.
        t.printStackTrace();

    }
}
