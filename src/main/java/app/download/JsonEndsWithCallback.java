/*
 * Parses a lookup reply into a multi-stream VideoInfo for a DetailsListener. onResponse strips one
 * character from each end of the body and parses the rest as a JSON object. It then walks
 * Video_1_Url, Video_2_Url and so on, turning each URL that ends in ".mp4" into a stream sized
 * from its Video_N_WH value. The result lands on the shared JsonEndsWithHolder before the listener
 * is called.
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

public class JsonEndsWithCallback implements Callback<ResponseBody> {

    public final JsonEndsWithHolder holder;
    public final String url;
    public final DetailsListener callback;

    public JsonEndsWithCallback(JsonEndsWithHolder holder, String url, DetailsListener callback){

        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String txt_jSon = response.body().string();
            // An empty body ends quietly, without a listener call.
            if (txt_jSon == null || txt_jSon.isEmpty()) {
                return;
            }
            String substring = txt_jSon.substring(1, txt_jSon.length() - 1);
            JSONObject jSonObj = new JSONObject(substring);
            int indexVideo = 1;
            ArrayList<VideoInfo.Stream> safeNestedClassNames = new ArrayList();
            // Reads indexes 1 to 99 at most; the first missing index stops the scan.
            while (indexVideo < 100 && jSonObj.has("Video_" + indexVideo + "_Url")) {
                String text_URL = jSonObj.get("Video_" + indexVideo + "_Url").toString();
                // A URL with anything after ".mp4", such as a query string, is skipped.
                if (text_URL.endsWith(".mp4")) {
                    String[] parts = jSonObj.get("Video_" + indexVideo + "_WH").toString().split("x");
                    // "1280x720" passes 720 then 1280; a missing or malformed size throws and
                    // drops the whole reply.
                    safeNestedClassNames.add(new VideoInfo.Stream(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]), text_URL, 0));
                }
                indexVideo++;
            }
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
