/*
 * Locates a player .setup({ call and patches the text of its argument, up to the word "event",
 * into JSON. It reads the title and the first playlist item's sources as streams, and takes the
 * cover from the page's og:image tag. The result is stored on the SetupExtractor's video field and
 * sent to the listener, even when no sources are found. Exceptions are printed, and the listener
 * is not called.
 */
package app.download;

import org.jsoup.Jsoup;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.model2.VideoInfo.Stream;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupScriptParser implements Runnable {
    public final String url;
    public final SetupExtractor owner;
    public final DetailsListener callback;
    public SetupScriptParser(SetupExtractor owner, String url, DetailsListener callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    public void run() {
        Connection connection;
        try {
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



            String script = null;
            for (Element element : scriptElements) {
                // The loop does not stop early, so the last script containing ".setup({" is used.
                if (element.outerHtml().contains(".setup({"))
                    script = element.outerHtml();
            }
            // We found the player setup script
            if (script != null) {
                // 7 is the length of ".setup(", so the text starts at "{". It ends just before the
                // first "event" anywhere in the script. If "event" comes before the setup call,
                // the end precedes the start and substring throws.
                String configString = script.substring(script.indexOf(".setup({") + 7, script.indexOf("event")).trim();
                // Removes every "//", including the one after a URL scheme. Each link's "://" is
                // rebuilt in the loop below.
                configString = configString.replace("//", "");
                // The cut before "event" leaves the object open, so a closing brace is appended.
                // The next replace drops a trailing comma: "}]," plus "}" gives "}],}", which
                // becomes "}]}".
                configString += "}";
                configString = configString.replace("}],}", "}]}");

                JSONObject jsonObject = new JSONObject(configString);
                String videoName = null;
                // video name
                if(jsonObject.has("title"))
                    videoName = jsonObject.getString("title");
                if(videoName != null && videoName.contains("/"))
                    videoName = videoName.replace("/", "");

                 // cover
                String coverUrl = rootElement.select("meta[property=og:image]").first().attr("content");
                ArrayList<Stream> streams = new ArrayList<>();

                // creating the streams...
                JSONArray sources = jsonObject.getJSONArray("playlist").getJSONObject(0).getJSONArray("sources");
                for (int i = 0; i < sources.length(); i++) {
                    // Null entries in the sources array are skipped, not treated as errors.
                    if (!sources.isNull(i)) {
                        JSONObject source = sources.getJSONObject(i);
                        String label = source.getString("label");
                        String link = source.getString("file");
                        String protocol = link.substring(0, link.indexOf(":"));
                        link = link.substring(link.indexOf(":") + 1);
                        link = protocol + "://" + link;
                        // "720p" gives 720. A non-numeric label throws and abandons the page.
                        int qualityNumb = Integer.parseInt(label.replace("p", ""));
                        Stream stream = new Stream(qualityNumb, 0, link, 0);
                        streams.add(stream);
                    }

                }

                String dir = owner.getDownloadDir();
                // Without a title, videoName stays null and the file becomes "null.mp4".
                String file = videoName + ".mp4";
                String path = new File(dir, file).getPath();
                owner.video = new VideoInfo(path, url, 0, streams, coverUrl);
                callback.onDetailsLoaded(owner.video);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
