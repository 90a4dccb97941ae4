/*
 * Fetches a page synchronously inside run() and reads the jwConfig object from the first script
 * under #video_0. It flattens that object into a key-to-value map. Entries whose value is a
 * quality label become streams built from the file2 template, and the result is stored on the
 * shared JwConfigHolder before the listener is called.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;

public class JwConfigTask implements Runnable {

    public final JwConfigHolder holder;
    public final String url;
    public final DetailsListener callback;

    public JwConfigTask(JwConfigHolder holder, String url, DetailsListener callback){

        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {
            org.jsoup.Connection req = Jsoup.connect(this.url);
            req.timeout(60000);
            Element videoDiv = req.get().select("#video_0").first();
            // A missing #video_0 element clears holder.video and returns without a listener call.
            if (videoDiv == null) {
                this.holder.video = null;
                return;
            }
            String scriptContent = videoDiv.select("script").first().html();
            // the player config object is turned into "key: value" pairs split by commas
            String jwConfig = scriptContent.substring(scriptContent.lastIndexOf("jwConfig = ") + 11, scriptContent.length());
            // Braces become spaces and "hlslabels:" is removed, so a nested {"360":"low"} flattens
            // to the pair 360:low; the text stops at the first semicolon.
            String[] yek = jwConfig.substring(0, jwConfig.indexOf(";")).replaceAll("\\{|\\}", " ").replace("\"", "").replace("hlslabels:", "").split(",");
            HashMap<String, String> configMap = new HashMap<>();
            for (int i = 0; i < yek.length; i++) {
                // A piece without a colon gives indexOf -1 and throws, ending the whole parse; a
                // repeated key keeps its last value.
                String key = yek[i].substring(0, yek[i].indexOf(":")).trim();
                String value = yek[i].substring(yek[i].indexOf(":") + 1, yek[i].length()).trim();
                configMap.put(key, value);
            }
            ArrayList<VideoInfo.Stream> streamsList = new ArrayList<>();
            String file2 = configMap.get("file2");
            String title = configMap.get("title");
            if (title != null) {
                title = title.replace("/", " ");
            }
            String image = configMap.get("image");

            for (Map.Entry<String, String> entry : configMap.entrySet()) {

                // HashMap iteration order is unspecified, so streams come out in no fixed order.
                if (entry.getValue().toLowerCase().equals("lowest")) {
                    // Every "_" in file2 becomes the key plus ".mp4", so "v_" with key 360 gives
                    // "v360.mp4"; a missing file2 throws here.
                    streamsList.add(new VideoInfo.Stream(144, -1, file2.replace("_", entry.getKey() + ".mp4"), 0));
                } else if (entry.getValue().toLowerCase().equals("low")) {
                    streamsList.add(new VideoInfo.Stream(360, -1, file2.replace("_", entry.getKey() + ".mp4"), 0));
                } else if (entry.getValue().toLowerCase().equals("highest")) {
                    streamsList.add(new VideoInfo.Stream(720, -1, file2.replace("_", entry.getKey() + ".mp4"), 0));
                }
            }

            if (!streamsList.isEmpty()) {
                // A missing title key yields a file named "null.mp4".
                this.holder.video = new VideoInfo(new File(sg2.K().getAbsolutePath(),title + ".mp4").getPath(), this.url, 0,streamsList, image);
                callback.onDetailsLoaded(this.holder.video);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
