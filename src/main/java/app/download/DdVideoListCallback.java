/*
 * Retrofit callback that parses a JSON reply listing a video's streams into a VideoInfo, keeps it
 * on the VideoSaver and hands it to the listener. Streams come from the numbered keys Video_N_Url
 * and Video_N_WH. Query text after ".mp4" is trimmed from each URL, and only the first stream for
 * each height is kept. An empty reply, or a reply with no usable stream, returns without calling
 * the listener.
 */
package app.download;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

public class DdVideoListCallback implements retrofit2.Callback<okhttp3.ResponseBody> {

    public final String pageUrl;
    public final DetailsListener listener;
    public final VideoSaver saver;

    public DdVideoListCallback(VideoSaver saver, String videoUrl, DetailsListener detailsListener) {
        this.pageUrl = videoUrl;
        this.listener = detailsListener;
        this.saver = saver;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        try {
            String result = response.body().string();
            // An empty body returns silently; a null body throws in string() and reaches the
            // catch, which reports null.
            if (result == null || result.isEmpty())
                return;
            // drop the wrapping characters around the JSON object
            String substring = result.substring(1, result.length() - 1);
            JSONObject jSONObject = new JSONObject(substring);
            ArrayList<VideoInfo.Stream> streams = new ArrayList();
            int i = 1;
            // Indices 1 to 99 are probed. The loop ends at the first missing key or at a URL whose
            // text is "null", which is what a JSON null gives through toString.
            while (i < 100) {

                if (!jSONObject.has("Video_" + i + "_Url"))
                    break;

                JSONObject jSONObject2 = jSONObject;
                String currentUrl = jSONObject2.get("Video_" + i + "_Url").toString();
                if (currentUrl.equals("null")) {
                    break;
                }
                // Everything after the first ".mp4" is cut off, so "a/v.mp4?t=1" becomes
                // "a/v.mp4".
                if (currentUrl.contains(".mp4"))
                    currentUrl = currentUrl.substring(0, currentUrl.indexOf(".mp4") + 4);
                String resolution = jSONObject2.get("Video_" + i + "_WH").toString();
                // WH values without "x" are skipped; "1280x720" gives width 1280 and height 720.
                if (resolution.contains("x")) {

                    String[] split = resolution.split("x");
                    int height = Integer.parseInt(split[1]);
                    int width = Integer.parseInt(split[0]);
                    // The early break stops at the first match, and a duplicate height keeps the
                    // stream that came first.
                    boolean exists = false;
                    for (VideoInfo.Stream stream : streams) {
                        if (stream.height == height) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists)
                        streams.add(new VideoInfo.Stream(height, width, currentUrl, 0));

                    i++;
                    jSONObject = jSONObject2;
                } else {
                    i++;
                    jSONObject = jSONObject2;
                }
            }
            // Video_Title and Video_Image must be present, otherwise get throws and the listener
            // receives null. Slashes become spaces so the title can be used as a file name.
            String title = jSONObject.get("Video_Title").toString().replace("/", " ");
            String image = jSONObject.get("Video_Image").toString();
            // When no stream was usable, the listener is not called.
            if (!streams.isEmpty()) {
                String filePath = new File(saver.getDownloadDir(), title + ".mp4").getPath();
                saver.video = new VideoInfo(filePath, pageUrl, 0, streams, image);
                listener.onDetailsLoaded(saver.video);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            listener.onDetailsLoaded(null);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {

    }
}
