/*
 * Parses a lookup reply into a VideoInfo whose streams are graded by a format label instead of a
 * size. onResponse strips one character from each end of the body and parses a JSON object. It
 * walks Video_1_Url, Video_2_Url and so on, and each URL containing ".mp4" gets a height chosen
 * from its Video_N_Format_ID. The finished VideoInfo is stored on the shared JsonFormatIdHolder
 * before the listener is called.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JsonFormatIdCallback implements Callback<ResponseBody> {

    public final JsonFormatIdHolder holder;
    public final String url;
    public final DetailsListener callback;

    public JsonFormatIdCallback(JsonFormatIdHolder holder, String url, DetailsListener callback){

        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String txt_jSon = response.body().string();
            if (txt_jSon == null || txt_jSon.isEmpty()) {
                return;
            }
            // A one-character body makes substring(1, 0) throw; the empty catch then drops it
            // without a listener call.
            String substring = txt_jSon.substring(1, txt_jSon.length() - 1);
            JSONObject jSonObj = new JSONObject(substring);
            int indexVideo = 1;
            ArrayList<VideoInfo.Stream> safeNestedClassNames = new ArrayList();
            // The first missing index, or index 50, ends the scan.
            while (indexVideo < 50 && jSonObj.has("Video_" + indexVideo + "_Url")) {
                String text_URL = jSonObj.get("Video_" + indexVideo + "_Url").toString();
                if (text_URL.contains(".mp4")) {
                    String formatId = jSonObj.get("Video_" + indexVideo + "_Format_ID").toString();
                    int quality;
                    // "Regular" gives 720 and "HQ" gives 360; the match is case-sensitive, so "hq"
                    // or any other label gives 180.
                    if (formatId.equals("Regular"))
                        quality = 720;
                    else if (formatId.equals("HQ"))
                        quality = 360;
                    else
                        quality = 180;
                    safeNestedClassNames.add(new VideoInfo.Stream(quality, -1, text_URL, 0));
                }
                indexVideo++;
            }
            // A missing Video_Title or Video_Image key throws after the scan, discarding the
            // streams.
            String title = jSonObj.get("Video_Title").toString().replace("/", " ");
            String image = jSonObj.get("Video_Image").toString();
            if (!safeNestedClassNames.isEmpty()) {
                holder.video = new VideoInfo(new File(holder.getDownloadDir(), title + ".mp4").getPath(), url, 0, safeNestedClassNames, image);
                callback.onDetailsLoaded(holder.video);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
