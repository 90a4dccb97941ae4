/*
 * Turns a dd.php-style JSON reply into streams for FormatSourceHolder by reading each non-null
 * Video_N_Url's Video_N_Format_ID. "mobile" gives a 360 stream and "tablet" a 480 stream, both
 * with width -1, and other formats are dropped. With at least one stream, holder.video is set and
 * the listener called; otherwise, and on exceptions or transport failures, no call is made.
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

public class FormatCallback implements Callback<ResponseBody> {
    public final FormatSourceHolder holder;
    public final DetailsListener callback;
    public final String pageUrl;

    public FormatCallback(FormatSourceHolder holder, String pageUrl, DetailsListener callback) {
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
            if (res != null && !res.isEmpty()) {
                // the JSON object is wrapped in one extra character on each side
                JSONObject json = new JSONObject(res.substring(1, res.length() - 1));
                ArrayList streams = new ArrayList();

                int count = 1;
                // Reads at most Video_1 to Video_49 and stops at the first missing index.
                while (count < 50 && json.has("Video_" + count + "_Url")) {
                    String item = json.get("Video_" + count + "_Url").toString();
                    // A "null" URL is skipped, but the scan continues with the next index.
                    if (!item.equals("null")) {
                        // Non-null entries need a Format_ID key; a missing one throws and drops
                        // the whole reply without a call.
                        String format = json.get("Video_" + count + "_Format_ID").toString();
                        if (format.equals("mobile")) {
                            // Width -1 is stored for both mapped formats.
                            streams.add(new VideoInfo.Stream(360, -1, item, 0));
                        }
                        if (format.equals("tablet")) {
                            streams.add(new VideoInfo.Stream(480, -1, item, 0));
                        }
                    }
                    ++count;
                }

                String videoTitle = json.get("Video_Title").toString().replace("/", " ");
                String videoImg = json.get("Video_Image").toString();
                if (!streams.isEmpty()) {
                    // The file sits in DownloaderBase's download directory and is named after the
                    // title with "/" replaced by a space.
                    File file = new File(holder.getDownloadDir(), videoTitle+".mp4");


                    String videofileLink = file.getPath();
                    this.holder.video = new VideoInfo(videofileLink, pageUrl, 0, streams, videoImg);
                    callback.onDetailsLoaded(holder.video);
                }
            }

        } catch (Exception ex) {
        }
    }
}
