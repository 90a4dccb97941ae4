/*
 * Turns a dd.php-style JSON reply into streams for DdSourceHolder. Every Video_N_Url containing
 * "mp4" becomes a stream with a fixed height of 360 and width 0. With at least one stream, the
 * VideoInfo is stored on holder.video and the listener called. No stream or an exception reports
 * null, and onFailure calls nothing.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectLinkCallback  implements Callback<ResponseBody> {
    public final DdSourceHolder holder;
    public final DetailsListener callback;
    public final String pageUrl;

    public DirectLinkCallback(DdSourceHolder holder, String pageUrl, DetailsListener callback) {
        super();
        this.holder = holder;
        this.pageUrl = pageUrl;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String res = response.body().string();
            if (res != null || !res.isEmpty()) {
                // the JSON object is wrapped in one extra character on each side
                JSONObject json = new JSONObject(res.substring(1, res.length() - 1));
                ArrayList saved = new ArrayList(1);

                int count = 1;
                // Reads Video_1 up to Video_99 and stops at the first missing index.
                while (count < 100 && json.has("Video_" + count + "_Url")) {
                    String item = json.get("Video_" + count + "_Url").toString();
                    if (item.contains("mp4")) {
                        // The height is always 360 whatever the source offers, and the width is 0.
                        saved.add(new VideoInfo.Stream(360, 0, item, 0));
                    }
                    ++count;
                }

                // The title and image keys are required; a missing one throws and reports null.
                String videoTitle = json.get("Video_Title").toString().replace("/", " ");
                String videoImg = json.get("Video_Image").toString();
                if (!saved.isEmpty()) {
                    // The directory is DownloaderBase's download directory for this holder.
                    File file = new File(holder.getDownloadDir(), videoTitle+".mp4");


                    String videofileLink = file.getPath();
                    this.holder.video = new VideoInfo(videofileLink, pageUrl, 0, saved, videoImg);
                    callback.onDetailsLoaded(this.holder.video);
                } else {
                    this.callback.onDetailsLoaded(null);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            this.callback.onDetailsLoaded(null);
        }
    }
}
