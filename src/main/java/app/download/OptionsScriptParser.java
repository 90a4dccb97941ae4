/*
 * Fetches a page, picks the last script containing var options = {"poster, cuts out the options
 * object and parses it as JSON. Streams come from the second element of multiSRC, and each label
 * has "p" stripped and is parsed as the height. The poster and og:title complete the VideoInfo
 * stored on holder.video before the listener is called. Exceptions are only logged.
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

public class OptionsScriptParser implements Runnable {
    public final PlayerSourceHolder holder;
    public final String url;
    public final DetailsListener callback;

    public OptionsScriptParser(PlayerSourceHolder holder, String url, DetailsListener callback) {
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
            // the last script that holds the player options wins
            while(iterator.hasNext()) {
                org.jsoup.nodes.Node script = (org.jsoup.nodes.Element)iterator.next();
                json = script.outerHtml();
                if (json.contains("var options = {\"poster")) {
                    realScript = script.outerHtml();
                }
            }
            if (realScript != null) {
                // The start is 14 characters past "var options = ", its own length, so the cut
                // begins at "{", and the end keeps the "}}}" before " ;". If " ;" after "}}}" is
                // absent, the end index becomes 2, substring throws, and the error is only logged.
                json = realScript.substring(realScript.indexOf("var options = ") + 14, realScript.indexOf("}}} ;") + 3);
                JSONObject j = new JSONObject(json);
                ArrayList saved = new ArrayList(1);
                // multiSRC must be an array of arrays, and only its second inner array is read.
                JSONArray array = j.getJSONArray("multiSRC").getJSONArray(1);

                String videoImg;
                for(int i = 0; i < array.length(); ++i) {
                    // "720p" gives 720, while a label such as "HD" fails parseInt and aborts the
                    // whole page.
                    videoImg = ((JSONObject)array.get(i)).get("label").toString().replace("p", "");
                    String mp4file = ((JSONObject)array.get(i)).get("src").toString();
                    saved.add(new VideoInfo.Stream(Integer.parseInt(videoImg), 0, mp4file, 0));
                }
                org.jsoup.nodes.Element dataTitle = document.select("meta[property=og:title]").first();
                // A missing og:title tag makes first() null, so attr throws.
                String title = dataTitle.attr("content");

                // Every "/" in the file name becomes a space, and the file sits in
                // DownloaderBase's download directory.
                File file = new File(holder.getDownloadDir(), (title+".mp4").replace("/", " "));


                String videofileLink = file.getPath();
                String videoImgId = j.getString("poster");
                this.holder.video = new VideoInfo(videofileLink, url, 0, saved, videoImgId);
                // The listener is called even if the stream list is empty.
                this.callback.onDetailsLoaded(holder.video);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
