/*
 * Finds the script that calls playerBaslat.setup(, cuts out the object literal that starts at
 * "{sources", and parses it as JSON. mp4 sources with numeric labels are collected as streams. The
 * same object's title and image name the file and give the cover. The result is stored on the
 * PlaylistExtractor's video field and passed to the listener, even when the stream list is empty.
 * Exceptions are printed, and the listener is not called.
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

public class PlayerSourcesParser implements Runnable{
    public final String url;
    public final DetailsListener callback;
    public final PlaylistExtractor owner;
    public PlayerSourcesParser(PlaylistExtractor owner,String url, DetailsListener callback){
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
            String scriptObject = null;
            for(Element elem : scriptElements){
                // The loop does not stop early, so the last matching script is used.
                if(elem.outerHtml().contains("playerBaslat.setup("))
                    scriptObject = elem.outerHtml();
            }

            if(scriptObject != null){
                // The cut runs from the first "{sources" through the "}" of the first "});". For
                // example, setup({sources:[..],title:"T"}); gives {sources:[..],title:"T"}.
                // org.json's parser accepts unquoted keys like these.
                String sourceString = scriptObject.substring(scriptObject.indexOf("{sources"), scriptObject.indexOf("});") + 1);
                JSONObject videoInfo = new JSONObject(sourceString);
                JSONArray sourceArr = videoInfo.getJSONArray("sources");
                ArrayList<Stream> streams = new ArrayList<>();
                for(int i = 0; i < sourceArr.length(); i++ ){
                    JSONObject src = (JSONObject) sourceArr.get(i);
                    // Only sources whose type is exactly "mp4" are kept.
                    if(src.getString("type").equals("mp4")){
                        String label = src.getString("label");
                        // Labels containing "hdp" are skipped. Other labels must be numeric once
                        // "p" is removed, so "720p" gives 720. Any other label makes parseInt
                        // throw, which abandons the whole page.
                        if(!label.contains("hdp")) {
                            int quality = Integer.parseInt(label.replace("p", ""));
                            String link = src.getString("file");
                            streams.add(new Stream(quality, 0, link, 0));
                        }
                    }
                }
                // getString throws when title or image is missing, so both keys are required.
                String videoName = videoInfo.getString("title");
                if(videoName != null && videoName.contains("/"))
                    videoName = videoName.replace("/", "");
                String coverUrl = videoInfo.getString("image");
                // Unlike the other parsers, there is no isEmpty check before reporting.
                String dir = owner.getDownloadDir();
                String file = videoName +".mp4";
                String path = new File(dir, file).getPath();
                owner.video = new VideoInfo(path, url, 0, streams, coverUrl);
                callback.onDetailsLoaded(owner.video);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
