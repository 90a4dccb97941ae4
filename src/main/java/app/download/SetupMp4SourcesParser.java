/*
 * Fetches a page, takes the last script containing ".setup({", cuts the object passed to setup and
 * parses it as JSON. Streams come from the sources of the first playlist entry, and only those of
 * type "video/mp4" are kept with their height and file. The title and image come from og meta
 * tags. With at least one stream, holder.video is set and the listener called; exceptions are only
 * logged, so failures make no call.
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

public class SetupMp4SourcesParser implements Runnable {
    public final ScriptHost holder;
    public final String url;
    public final DetailsListener callback;

    public SetupMp4SourcesParser(ScriptHost holder, String url, DetailsListener callback) {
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
            // the last script that calls the player setup wins
            while(iterator.hasNext()) {
                org.jsoup.nodes.Node script = (org.jsoup.nodes.Element)iterator.next();
                String json = script.outerHtml();
                if (json.contains(".setup({")) {
                    realScript = script.outerHtml();
                }
            }

            if (realScript != null) {
                // The cut starts at "{", offset 6 into "setup({", and runs up to the first ");"
                // after it; trim drops surrounding whitespace.
                String json = realScript.substring(realScript.indexOf("setup({") + 6, realScript.indexOf(");", realScript.indexOf("setup({"))).trim();
                JSONObject j = new JSONObject(json);
                // The JSON needs a playlist array whose first entry has sources; otherwise
                // getJSONArray throws and nothing is reported.
                JSONArray sources = j.getJSONArray("playlist").getJSONObject(0).getJSONArray("sources");
                ArrayList saved = new ArrayList();

                for(int i = 0; i < sources.length(); ++i) {
                    JSONObject each = sources.getJSONObject(i);
                    String type = each.getString("type");
                    // The match is exact, so for example "video/webm" entries are skipped.
                    if (type.equals("video/mp4")) {
                        // A kept entry without height throws and drops the whole page.
                        int height = each.getInt("height");
                        String mp4file = each.getString("file");
                        saved.add(new VideoInfo.Stream(height, 0, mp4file, 0));
                    }
                }
                // The meta tags are read even when no stream was kept, and a missing tag throws
                // before the empty check.
                org.jsoup.nodes.Element dataTitle = document.select("meta[property=og:title]").first();
                String title = dataTitle.attr("content");
                org.jsoup.nodes.Element dataImg = document.select("meta[property=og:image]").first();
                String videoImg = dataImg.attr("content");
                if (!saved.isEmpty()) {
                    // Every "/" in the title becomes a space, and the file sits in
                    // DownloaderBase's download directory.
                    File file = new File(holder.getDownloadDir(), (title+".mp4").replace("/", " "));
                    String filelink = file.getPath();
                    this.holder.video = new VideoInfo(filelink, this.url, 0, saved, videoImg);
                    this.callback.onDetailsLoaded(this.holder.video);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
