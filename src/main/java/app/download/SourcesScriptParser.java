/*
 * Fetches a page, takes the last script containing "sources":[{"file", cuts out the array literal
 * assigned there and parses it as JSON. The first array element gives the title, image and
 * sources. Sources of type "mp4" become streams with their height. With at least one stream,
 * holder.video is set and the listener called; an empty result makes no call.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SourcesScriptParser implements Runnable {

    public final ScriptSourceHolder holder;
    public final String url;
    public final DetailsListener callback;


    public SourcesScriptParser(ScriptSourceHolder holder, String url, DetailsListener callback) {
        super();
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            org.jsoup.Connection connection = Jsoup.connect(this.url);
            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

            // get() blocks this thread until the page is loaded or fails.
            org.jsoup.nodes.Document document = connection.get();
            ArrayList scripts = document.getElementsByTag("script");

            Iterator iterator = scripts.iterator();
            String realScript = null;

            String json;
            // the last script that holds the player sources wins
            while(iterator.hasNext()) {
                org.jsoup.nodes.Node script = (org.jsoup.nodes.Element)iterator.next();
                json = script.outerHtml();
                if (json.contains("\"sources\":[{\"file\"")) {
                    realScript = script.outerHtml();
                }
            }

            JSONArray sources = null;
            if (realScript != null) {
                // The start is 3 past " = [{", landing on "[", and the end index keeps "}] " from
                // "}] ;", so "x = [{...}] ;" gives "[{...}] " with a trailing space that the
                // parser ignores.
                json = realScript.substring(realScript.indexOf(" = [{") + 3, realScript.indexOf("}] ;") + 3);
                JSONArray array = new JSONArray(json);
                String title = null;
                String videoImg = null;
                // An empty array leaves title, image and sources null, so nothing is reported.
                if (array.length() > 0) {
                    title = array.getJSONObject(0).getString("title");
                    videoImg = array.getJSONObject(0).getString("image");
                    sources = array.getJSONObject(0).getJSONArray("sources");
                }

                ArrayList resolutions = new ArrayList();
                if (sources != null) {
                    for(int i = 0; i < sources.length(); ++i) {
                        JSONObject each = sources.getJSONObject(i);
                        // Only an exact "mp4" type is kept, and getString throws if type is
                        // missing.
                        if (each.getString("type").equals("mp4")) {
                            String mp4file = each.getString("file");
                            // A kept source without height throws and reports null.
                            int resolution = each.getInt("height");
                            resolutions.add(new VideoInfo.Stream(resolution, 0, mp4file, 0));
                        }
                    }
                }

                if (!resolutions.isEmpty()) {
                    // This point is reached only with a non-empty list, so title was set from the
                    // first element.
                    File file = new File(holder.getDownloadDir(), (title+".mp4").replace("/", " "));


                    String filelink = file.getPath();
                    this.holder.video = new VideoInfo(filelink, this.url, 0, resolutions, videoImg);
                    this.callback.onDetailsLoaded(this.holder.video);
                }

            }
        } catch (Exception ex) {
            // Errors are logged and reported as null.
            ex.printStackTrace();
            this.callback.onDetailsLoaded(null);
        }

    }
}
