/*
 * Reads a Retrofit response whose body is a JSON object wrapped in one extra character on each
 * side. It turns the numbered Video_N_Url and Video_N_Format_ID pairs into streams, keeping an
 * entry only when its format starts with three digits. The title and image fields complete a
 * VideoInfo. That VideoInfo is stored in the holder and passed to the listener only when at least
 * one stream survived. An empty body, a parse error or a response with no usable stream ends
 * without any listener call.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class JsonResponseCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final DetailsListener callback;
    public final JsonResponseHolder holder;
    public final String url;

    public JsonResponseCallback(JsonResponseHolder holder, String url, DetailsListener callback) {
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        try {
            String res = response.body().string();


            if (res != null && !res.isEmpty()) {
                // Drops the first and last character, e.g. a body of [{"a":1}] becomes {"a":1}. A
                // one-character body makes substring throw and ends in the catch.
                String json = res.substring(1, res.length() - 1);
                JSONObject jsonV = new JSONObject(json);
                ArrayList<Stream> streams = new ArrayList<Stream>();
                // Keys are probed from Video_1 upward. The loop stops at the first missing index
                // or after Video_49, so a gap in the numbering hides every later entry.
                for (int i1 = 1; i1 < 50 && jsonV.has("Video_" + i1 + "_Url"); i1++) {
                    String uri = jsonV.get("Video_" + i1 + "_Url").toString();
                    // A JSON null converts to the text "null", so that entry is skipped.
                    if (!"null".equals(uri)) {
                        String format = jsonV.get("Video_" + i1 + "_Format_ID").toString();
                        // A format ID shorter than three characters makes substring throw outside
                        // the inner try, which abandons the whole response, not just this entry.
                        String format_res = format.substring(0, 3);
                        boolean numeric;
                        try {
                            Integer.parseInt(format_res);
                            numeric = true;
                        } catch (Exception e2) {
                            numeric = false;
                        }
                        if (numeric) {
                            // Strips the last character, e.g. "720p" gives 720. A format like
                            // "720p60" leaves "720p6", and parseInt then throws into the outer
                            // catch.
                            String quality = format.substring(0, format.length() - 1);
                            streams.add(new Stream(Integer.parseInt(quality), -1, uri, 0L));
                        }
                    }
                }
                // A missing Video_Title or Video_Image makes get throw, so no result is produced
                // even when streams were found.
                String title = jsonV.get("Video_Title").toString();
                String thumbnailUrl = jsonV.get("Video_Image").toString();
                title = title.replace("/", " ");
                if (!streams.isEmpty()) {
                    String filePath = new File(this.holder.getDownloadDir(), title + ".mp4").getPath();
                    this.holder.result = new VideoInfo(filePath, this.url, 0, streams, thumbnailUrl);
                    this.callback.onDetailsLoaded(this.holder.result);
                }
            }
        } catch (Exception e) {
        }
    }
}
