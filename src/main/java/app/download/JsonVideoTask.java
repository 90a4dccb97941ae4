/*
 * Fetches the page with a desktop browser user agent, takes the first script element of type
 * text/json and parses its body as JSON. Up to three stream addresses are read from
 * file_versions.html5.video under the keys higher, high and med, and are labelled 1080, 720 and
 * 480 in that order. Only when at least one is found are the og:title and og:image meta tags read
 * to complete a VideoInfo. That VideoInfo goes into the holder and to the listener. Otherwise, and
 * on any exception, the listener is not called.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class JsonVideoTask  implements Runnable {
    public final DetailsListener callback;
    public final JsonVideoHolder holder;
    public final String url;

    public JsonVideoTask(JsonVideoHolder holder, String url, DetailsListener callback) {
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            org.jsoup.Connection conn = Jsoup.connect(this.url);
            conn.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            org.jsoup.nodes.Document doc = conn.get();
            org.jsoup.select.Elements NewElement = doc.select("script[type=text/json]");
            org.jsoup.nodes.Node NewElementSource = null;
            // Only the first matching script is used. With none, NewElementSource stays null and
            // the task ends without a result.
            if (NewElement.size() > 0) {
                NewElementSource = NewElement.first();
            }
            if (NewElementSource != null) {
                final String content = NewElementSource.outerHtml();

                // Cuts between the first ">" and the last "<" to drop the surrounding tags, e.g.
                // <script type="text/json"> {"a":1} </script> yields {"a":1} after trimming.
                String jsonString = content.substring(content.indexOf(">") + 1, content.lastIndexOf("<")).trim();
                JSONObject jsonObject = new JSONObject(jsonString);

                final ArrayList<Stream> streams = new ArrayList<Stream>();

                // Each level is checked with has before descending, so a missing branch yields no
                // streams rather than an exception.
                if (jsonObject.has("file_versions")) {
                    JSONObject fileVersions = jsonObject.getJSONObject("file_versions");
                    if (fileVersions.has("html5")) {
                        JSONObject html5 = fileVersions.getJSONObject("html5");
                        if(html5.has("video")) {
                            JSONObject video = html5.getJSONObject("video");
                            if(video.has("higher")) {
                                // This local url shadows the field only inside the block, so the
                                // VideoInfo below still receives the page address.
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
                    // These lookups run only once streams exist. A missing og tag makes first()
                    // return null, and the task then ends in the catch without a callback.
                    String title = doc.select("meta[property=og:title]").first().attr("content");
                    String thumbUrl = doc.select("meta[property=og:image]").first().attr("content");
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
