package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Reads a JSON block embedded in the page at this.url and reports up to three quality levels. The
 * listener is never called when no stream is found or anything throws.
 */
public class JsonVideoTask  implements Runnable {
    public final DetailsListener callback;
    public final ResultHolderA2 holder;
    public final String url;

    public JsonVideoTask(ResultHolderA2 resultHolderA2, String url, DetailsListener callback) {
        this.holder = resultHolderA2;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            j.a.f.c_2 conn = (j.a.f.c_2) sg2.t(this.url);
            conn.g("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            j.a.h.i_2 doc = conn.e();
            j.a.j.c_2 NewElement = doc.R("script[type=text/json]");
            j.a.h.n NewElementSource = null;
            if (NewElement.size() > 0) {
                NewElementSource = NewElement.j();
            }
            // Only a page with a script element of type text/json is parsed; otherwise run ends
            // without calling the listener.
            if (NewElementSource != null) {
                final String content = NewElementSource.w();

                // Keeps the text between the first '>' and the last '<', dropping a wrapping tag
                // pair. With no '<' at all the substring throws and the exception is only printed.
                String jsonString = content.substring(content.indexOf(">") + 1, content.lastIndexOf("<")).trim();
                JSONObject jsonObject = new JSONObject(jsonString);

                final ArrayList<Stream> streams = new ArrayList<Stream>();

                if (jsonObject.has("file_versions")) {
                    JSONObject fileVersions = jsonObject.getJSONObject("file_versions");
                    if (fileVersions.has("html5")) {
                        JSONObject html5 = fileVersions.getJSONObject("html5");
                        if(html5.has("video")) {
                            JSONObject video = html5.getJSONObject("video");
                            // Keys map to heights higher 1080, high 720 and med 480, added in that
                            // order; absent keys are skipped.
                            if(video.has("higher")) {
                                String url = video.getJSONObject("higher").getString("url");
                                streams.add(new Stream(1080, 0, url, 0L));
                            }
                            if(video.has("high")) {
                                String url = video.getJSONObject("high").getString("url");
                                streams.add(new Stream(720, 0, url, 0L));
                            }
                            if(video.has("med")) {
                                String url = video.getJSONObject("med").getString("url");
                                streams.add(new Stream(480, 0, url, 0L));
                            }
                        }
                    }
                }



                if (!streams.isEmpty()) {
                    String title = doc.R("meta[property=og:title]").j().c("content");
                    String thumbUrl = doc.R("meta[property=og:image]").j().c("content");
                    // Slashes become spaces so the title stays a single file name, e.g. "A/B" is
                    // saved as "A B.mp4".
                    title = title.replace("/", " ");
                    String filePath = new File(this.holder.getDownloadDir(), title + ".mp4").getPath();
                    this.holder.result = new VideoInfo(filePath, this.url, 0, streams, thumbUrl);
                    this.callback.onDetailsLoaded(this.holder.result);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
