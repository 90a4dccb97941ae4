/*
 * Turns a lookup reply into a single-stream VideoInfo for a DetailsListener. onResponse strips one
 * character from each end of the body, parses the rest as a JSON object and scans keys
 * Video_1_Url, Video_2_Url and so on. The first URL containing ".mp4" becomes the stream, and the
 * title and image keys give the file name and picture. The result is stored on the shared
 * JsonDedupHolder, then passed to the listener.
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

public class JsonDedupCallback implements Callback<ResponseBody> {

    public final JsonDedupHolder holder;
    public final String url;
    public final DetailsListener callback;

    public JsonDedupCallback(JsonDedupHolder holder, String url, DetailsListener callback){

        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {



        try {
            String txt_jSon = response.body().string();
            if (txt_jSon != null && !txt_jSon.isEmpty()) {

                // A one-character body makes substring(1, 0) throw.
                String substring = txt_jSon.substring(1, txt_jSon.length() - 1);

                JSONObject jSonObj = new JSONObject(substring);
                ArrayList<VideoInfo.Stream> safeNestedClassNames = new ArrayList<>();
                int indexVideo = 1;
                // A gap in the numbering ends the scan; at most indexes 1 to 49 are read.
                while (indexVideo < 50 && jSonObj.has("Video_" + indexVideo + "_Url")) {
                    String text_URL = jSonObj.get("Video_" + indexVideo + "_Url").toString();

                    if (text_URL.contains(".mp4"))
                    {
                        // only one 720 stream is kept
                        boolean containsVideo = false;
                        // Every added stream has height 720, so once one exists, later .mp4 URLs
                        // are dropped.
                        for(VideoInfo.Stream fi: safeNestedClassNames){

                            if(fi.height==720) {
                                containsVideo = true;
                                break;
                            }

                        }

                        if(!containsVideo) {
                            safeNestedClassNames.add(new VideoInfo.Stream(720, 0, text_URL, 0));
                        }
                    }

                    indexVideo++;
                }
                // A missing title or image key throws, so nothing is delivered even when streams
                // were found.
                String title = jSonObj.get("Video_Title").toString().replace("/", " ");
                String image = jSonObj.get("Video_Image").toString();
                if (!safeNestedClassNames.isEmpty()) {
                    holder.video = new VideoInfo(new File(holder.getDownloadDir(), title + ".mp4").getPath(), url, 0, safeNestedClassNames, image);
                    callback.onDetailsLoaded(holder.video);
                }
            }
        } catch (Exception e) {
            // A failed HTTP status leaves body() null, and that case also ends here.
            e.printStackTrace();
        }
    }

    /**
     * The listener is not told of transport failures.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
