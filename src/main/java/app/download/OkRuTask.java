/*
 * Resolves a video page through a lookup page and collects its download links into a VideoInfo.
 * run() normalises the page URL and fetches the lookup page with that URL as a query parameter. It
 * reads the title from an h2 heading and one stream from each size cell of the result table. The
 * result is stored on the shared OkRuHolder before the listener is called.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OkRuTask implements Runnable {

    public final OkRuHolder holder;
    public final String url;
    public final DetailsListener callback;

    public OkRuTask(OkRuHolder holder, String url, DetailsListener callback){

        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    // Strip mobile prefix if present
    @Override
    public void run() {
        String real_url = url;
        // This check runs outside the try, so a URL without that host text makes substring(0, -1)
        // throw out of run(). The replace drops every "m." in the URL, not only the prefix.
        if(real_url.substring(0,url.indexOf("ok.ru")).endsWith("m.")){
            real_url = url.replace("m.","");
        }

        try {
            org.jsoup.Connection req = Jsoup.connect(sg2.R("okvid_url", "https://okvid.download/"));
            req.data("url", real_url);
            Document doc = req.get();
            Elements div_title = doc.select(".mb-3");
            String vid_title = null;
            // The last h2 with class mb-3 wins; without one, the file is named "null.mp4".
            for (Element div : div_title) {
                if(div.tag().toString().equals("h2")) {
                    vid_title = div.text().replace("/", " ");
                }
            }
            Elements td_url = doc.select(".table td:eq(0)");
            Elements td_down = doc.select(".table td:eq(3)");

            ArrayList<VideoInfo.Stream> safeNestedClassNames = new ArrayList<>();
            for (Element td : td_down) {

                // Text like "x360" would split into an empty width, which parseInt rejects.
                if(td.text().startsWith("x"))
                    continue;

                String url_down = td.select("a").attr("href");
                String line_quality = td.text();
                // "640x360" gives height 360 and width 640.
                String[] quality_array = line_quality.split("x");

                safeNestedClassNames.add(new VideoInfo.Stream(Integer.parseInt(quality_array[1]), Integer.parseInt(quality_array[0]), url_down, 0));
            }

            if (!safeNestedClassNames.isEmpty() ) {

                String string = new File(holder.getDownloadDir(), vid_title + ".mp4").getPath();
                // The first stream's URL is passed where other tasks pass an image URL.
                holder.video = new VideoInfo(string, url, 0, safeNestedClassNames, safeNestedClassNames.get(0).url);
                callback.onDetailsLoaded(holder.video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
