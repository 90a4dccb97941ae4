/*
 * Requests dd.php for a video id and parses the reply in an anonymous callback. It stores the
 * VideoInfo in video under the separately given page URL. The scan stops at the first "null" URL,
 * skips entries whose size has no "x", and keeps one stream per height. An empty stream list, an
 * exception or a network failure reports null, while a null or empty body returns with no call.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.util.TextBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DdTitledFetcher extends DownloaderBase {
    public VideoInfo video;

    /**
     * videoId only goes into the query, and pageUrl is only recorded as the VideoInfo source.
     */
    public void fetch(String videoId, final String pageUrl, final DetailsListener callback) {
        TextBuilder.buildCall("dd.php?videourl=", videoId, DownloaderBase.createApiService()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String res = response.body().string();
                    // Returning here calls no listener method at all.
                    if (res == null || res.isEmpty()) {
                        return;
                    }
                    // the JSON object is wrapped in one extra character on each side
                    JSONObject json = new JSONObject(res.substring(1, res.length() - 1));
                    ArrayList streams = new ArrayList();

                    int count = 1;
                    // At most Video_1 to Video_99 are read, and the scan also ends at the first
                    // missing index.
                    while (count < 100 && json.has("Video_" + count + "_Url")) {
                        String item = json.get("Video_" + count + "_Url").toString();
                        // A JSON null value prints as "null", so both a real null and the text
                        // "null" end the scan here.
                        if (item.equals("null")) {
                            break;
                        } else {
                            // "_WH" holds "<width>x<height>"
                            String wh = json.get("Video_" + count + "_WH").toString();
                            // Entries without "x" in their size are skipped, but count still moves
                            // on to the next index.
                            if (wh.contains("x")) {
                                String[] thumb = wh.split("x");
                                int height = Integer.parseInt(thumb[1]);
                                int width = Integer.parseInt(thumb[0]);

                                // keep only the first stream of each height
                                boolean variant = false;
                                // The stream list is scanned linearly. For example, sizes
                                // 1280x720, 960x720 and 640x360 keep the 1280x720 and 640x360
                                // streams.
                                Iterator iterator = streams.iterator();

                                while (iterator.hasNext()) {
                                    VideoInfo.Stream sample = (VideoInfo.Stream) iterator.next();
                                    if (sample.height == height) {
                                        variant = true;
                                    }
                                }

                                if (!variant) {
                                    streams.add(new VideoInfo.Stream(height, width, item, 0));
                                }
                            }
                            count++;
                        }
                    }

                    String videoTitle = json.get("Video_Title").toString().replace("/", " ");
                    String videoImg = json.get("Video_Image").toString();
                    if (!streams.isEmpty()){
                        // getDownloadDir is inherited from DownloaderBase; every "/" in the title
                        // was already replaced by a space.
                        File file = new File(getDownloadDir(), videoTitle+".mp4");


                        String videofileLink = file.getPath();
                        // Writes the enclosing DdTitledFetcher's video field from inside the
                        // callback.
                        video = new VideoInfo(videofileLink, pageUrl, 0, streams, videoImg);
                        callback.onDetailsLoaded( video);
                    } else {
                        callback.onDetailsLoaded(null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onDetailsLoaded(null);
                }
            }

            // Network failures report null too.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onDetailsLoaded(null);
            }

        });

    }


}
