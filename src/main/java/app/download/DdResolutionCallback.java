/*
 * Turns the dd.php reply into streams for DdFetcher by reading numbered Video_N_Url keys from 1
 * upward while they exist. Entries whose URL contains ".mp4" become streams sized from Video_N_WH.
 * Video_Title and Video_Image complete the VideoInfo, which is set on holder.video before the
 * listener is called.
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

public class DdResolutionCallback  implements Callback<ResponseBody> {

    public final DdFetcher holder;
    public final DetailsListener callback;
    public final String pageUrl;

    public DdResolutionCallback(DdFetcher holder, String pageUrl, DetailsListener callback) {
        super();
        this.holder = holder;
        this.pageUrl = pageUrl;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit's body() is null for unsuccessful responses, so string() throws and the
            // catch reports null.
            String res = response.body().string();
            if (res != null && !res.isEmpty()) {
                // the JSON object is wrapped in one extra character on each side
                JSONObject json = new JSONObject(res.substring(1, res.length() - 1));
                ArrayList saved = new ArrayList(1);

                // The scan stops at the first missing index or after Video_49; keys Video_1 to
                // Video_3 give three passes.
                int count = 1;
                while (count < 50 && json.has("Video_" + count + "_Url")) {
                    String item = json.get("Video_" + count + "_Url").toString();
                    if (item.contains(".mp4")) {
                        // "_WH" holds "<width>x<height>"
                        String[] thumb = json.get("Video_" + count + "_WH").toString().split("x");
                        // For example, "1280x720" gives height 720 and width 1280. A value without
                        // "x" throws on thumb[1] and aborts the whole reply.
                        int resolution = Integer.parseInt(thumb[1]);
                        int width = Integer.parseInt(thumb[0]);
                        saved.add(new VideoInfo.Stream(resolution, width, item, 0));
                    }
                    ++count;
                }

                // The title and image keys are read even when no stream was found, and a missing
                // key throws.
                String videoTitle = json.get("Video_Title").toString().replace("/", " ");
                String videoImg = json.get("Video_Image").toString();
                if (!saved.isEmpty()){
                    // The directory comes from getDownloadDir, inherited from DownloaderBase.
                    File file = new File(holder.getDownloadDir(), videoTitle+".mp4");


                    String videofileLink = file.getPath();
                    this.holder.video = new VideoInfo(videofileLink, this.pageUrl, 0, saved, videoImg);
                    this.callback.onDetailsLoaded(this.holder.video);
                }
            }

        } catch (Exception ex) {
            // Errors are logged and reported as null; no call when no stream is found.
            ex.printStackTrace();
            this.callback.onDetailsLoaded(null);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.callback.onDetailsLoaded(null);
    }
}
