/*
 * Finds the script that assigns jwConfig and strips its JSON punctuation into a flat key-to-value
 * map. It builds streams for entries whose value is "medium" (360) or "highest" (720), deriving
 * each URL from the file2 value. The result is stored on the VideoHolder's video field and sent to
 * the DetailsListener. Any exception is swallowed, and the listener is not called.
 */
package app.download;

import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import org.jsoup.Connection;
import org.jsoup.nodes.Element;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JwConfigParser implements Runnable {
    public final String url;
    public final VideoHolder owner;
    public final DetailsListener callback;
    public JwConfigParser(VideoHolder owner, String url, DetailsListener callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    public void run() {
        Connection connection;
        try {
            connection = Jsoup.connect(url);
        } catch (Exception e) {
            // No user agent is set in this parser, and a connect error returns without logging.
            return;
        }
        try {
            ArrayList<Element> scriptElements = connection.get().getElementsByTag("script");

            Element script = null;
            for (Element element : scriptElements) {
                // The loop does not stop early, so the last script mentioning jwConfig wins.
                if (element.outerHtml().contains("jwConfig"))
                    script = element;
            }
            // We found the script holding jwConfig
            if (script != null) {
                // 11 is the length of "jwConfig = ", so the cut starts right after the last such
                // assignment and runs to the end of the markup.
                String jwConfigString = script.outerHtml().substring((script.outerHtml().lastIndexOf("jwConfig = ") + 11), script.outerHtml().length());
                // Ends at the last ";", which removes the statement terminator and anything after
                // it.
                jwConfigString = jwConfigString.substring(0, jwConfigString.lastIndexOf(";"));
                // Braces and brackets become spaces, and quotes are removed, which flattens any
                // nesting into comma-separated key:value pieces. For example,
                // {"file2":"v_","title":"T"} becomes " file2:v_,title:T ".
                jwConfigString = jwConfigString.replaceAll("\\{|\\}|\\[|\\]", " ").replace("\"", "")
                        .replace("hlslabels:", "").replace("'", "");
                // A value containing a comma is split apart. A piece without ":" makes indexOf
                // return -1, substring throws, and the whole page is dropped.
                String[] jwConfigResults = jwConfigString.split(",");
                Map<String, String> jwConfigMap = new HashMap<>();
                for(String result : jwConfigResults){
                    // Splits at the first colon only, so "a:b:c" gives key "a" and value "b:c". A
                    // repeated key keeps its last value.
                    jwConfigMap.put(result.substring(0, result.indexOf(":")).trim(), result.substring(result.indexOf(":") + 1, result.length()).trim());
                }
                ArrayList<Stream> streams = new ArrayList<>();
                String m3u8 = jwConfigMap.get("file2");
                String videoName = jwConfigMap.get("title");
                if(videoName != null && videoName.contains("/"))
                    videoName = videoName.replace("/", "");
                String coverUrl = jwConfigMap.get("image");
                // HashMap iteration order is unspecified, so the order of the streams can vary.
                for(Map.Entry<String, String> entry : jwConfigMap.entrySet()){
                    Stream stream = null;
                    if(entry.getValue().toLowerCase().equals("medium")){
                      // Every "_" in file2 is replaced by the key plus ".mp4". For example, file2
                      // "v_" with key "480" gives "v480.mp4". A missing file2 makes m3u8 null, and
                      // this throws.
                      String mediumUrl = m3u8.replace("_", entry.getKey() + ".mp4");
                      stream = new Stream(360, -1, mediumUrl, 0 );
                    }else if(entry.getValue().toLowerCase().equals("highest")){
                        String highestUrl = m3u8.replace("_", entry.getKey() + ".mp4");
                        stream = new Stream(720, -1, highestUrl, 0 );
                    }
                    if(stream != null)
                    streams.add(stream);
                }
                if(!streams.isEmpty()) {
                    String dir = sg2.K().getAbsolutePath();
                    // Without a title key, videoName is null and the file becomes "null.mp4".
                    String file = videoName + ".mp4";
                    String path = new File(dir, file).getPath();
                    owner.video = new VideoInfo(path, url, 0, streams, coverUrl);
                    callback.onDetailsLoaded(owner.video);
                }
            }
        } catch (Exception ex) {
            // parse failures are ignored
        }
    }
}
