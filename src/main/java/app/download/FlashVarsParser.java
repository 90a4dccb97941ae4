/*
 * Fetches a page with jsoup, finds a script whose markup declares type text/json, and reads its
 * flashvars object to build one stream at quality 480. When a stream is built, the VideoInfo is
 * stored on the owner's video field and passed to the DetailsListener. A missing script, a missing
 * flashvars key or any exception leaves the listener uncalled. run blocks on network I/O.
 */
package app.download;

import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class FlashVarsParser implements Runnable {
    public final String url;
    public final FlashVarsHolder owner;
    public final DetailsListener callback;
    public FlashVarsParser(FlashVarsHolder owner, String url, DetailsListener callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    public void run() {
        Connection connection;
        try {
            // connect only builds the request; the page is fetched by get() below.
            connection = Jsoup.connect(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Document rootElement = connection.get();
            ArrayList<Element> scriptElements = rootElement.getElementsByTag("script");

            Element script = null;
            // The loop does not stop early, so the last matching script is the one used.
            for (Element element : scriptElements) {
                if (element.outerHtml().contains("type=\"text/json\""))
                    script = element;
            }

            // We found the JSON script
            if (script != null) {
                // Takes the text between the first ">" and the last "<", which is the script's
                // body. For example, <script type="text/json">{"a":1}</script> gives {"a":1}.
                String flashVars = script.outerHtml().substring((script.outerHtml().indexOf(">") + 1), script.outerHtml().lastIndexOf("<")).trim();
                JSONObject vars = new JSONObject(flashVars);
                ArrayList<Stream> streams = new ArrayList<>();

                // creating the streams...
                String coverUrl = null;
                if (vars.has("flashvars")) {
                    JSONObject flashvars = vars.getJSONObject("flashvars");
                    // Removing backslashes turns escaped slashes such as "\/" into "/" before the
                    // postfix value is appended.
                    String streamUrl = flashvars.getString("video_url").replace("\\", "");

                    streamUrl += flashvars.getString("postfix");
                    // The page gives no quality, so 480 is fixed here.
                    Stream stream = new Stream(480, 0, streamUrl, 0);
                    coverUrl = flashvars.getString("preview_url");
                    streams.add(stream);
                }
                if(!streams.isEmpty()) {
                    // first() returns null when there is no og:title tag. The resulting exception
                    // is caught below, and nothing is reported.
                    String videoName = rootElement.select("meta[property=og:title]").first().attr("content");
                    if (videoName != null && videoName.contains("/"))
                        videoName = videoName.replace("/", "");
                    // The directory comes from sg2.K directly, not from the owner.
                    String dir = sg2.K().getAbsolutePath();
                    String file = videoName + ".mp4";
                    String path = new File(dir, file).getPath();
                    owner.video = new VideoInfo(path, url, 0, streams, coverUrl);
                    callback.onDetailsLoaded(owner.video);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
