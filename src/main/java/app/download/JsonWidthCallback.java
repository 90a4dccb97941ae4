/*
 * Parses the dd.php reply started by DdLookupHolder.fetchVideo into a VideoInfo. onResponse
 * unwraps the body, parses it as a JSON object and walks Video_1_Url, Video_2_Url and so on. It
 * builds a stream from each URL containing ".mp4" together with its Video_N_WH size. Title and
 * image keys name the output file and picture, and the result is stored on the DdLookupHolder
 * before the listener gets it.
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

public class JsonWidthCallback implements Callback<ResponseBody> {

    public final DdLookupHolder holder;
    public final String url;
    public final DetailsListener callback;

    public JsonWidthCallback(DdLookupHolder holder, String url, DetailsListener callback){

        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String txt_jSon = response.body().string();
            // An empty body ends quietly; a null body from a failed status throws and is swallowed
            // below.
            if (txt_jSon == null || txt_jSon.isEmpty()) {
                return;
            }
            // drop the enclosing first and last character around the JSON object
            String substring = txt_jSon.substring(1, txt_jSon.length() - 1);
            JSONObject jSonObj = new JSONObject(substring);
            int indexVideo = 1;
            ArrayList<VideoInfo.Stream> safeNestedClassNames = new ArrayList();
            // Reads indexes 1 to 49 at most; a gap in the numbering stops the scan.
            while (indexVideo < 50 && jSonObj.has("Video_" + indexVideo + "_Url")) {
                String text_URL = jSonObj.get("Video_" + indexVideo + "_Url").toString();
                if (text_URL.contains(".mp4")) {
                    // "1280x720" passes 720 then 1280 to Stream. A malformed size throws and drops
                    // the whole response.
                    String[] parts = jSonObj.get("Video_" + indexVideo + "_WH").toString().split("x");
                    safeNestedClassNames.add(new VideoInfo.Stream(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]), text_URL, 0));
                }
                indexVideo++;
            }
            // Slashes become spaces so the title cannot add directory levels to the output path.
            String title = jSonObj.get("Video_Title").toString().replace("/", " ");
            String image = jSonObj.get("Video_Image").toString();
            if (!safeNestedClassNames.isEmpty()) {
                holder.video = new VideoInfo(new File(holder.getDownloadDir(), title + ".mp4").getPath(), url, 0, safeNestedClassNames, image);
                callback.onDetailsLoaded(holder.video);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Transport failures are not reported to the listener.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
