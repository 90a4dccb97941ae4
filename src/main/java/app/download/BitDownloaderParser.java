/*
 * Fetches a result page for one video page URL from the endpoint returned by sg2.R, then scrapes
 * the title, thumbnail, quality labels and download links from its ".downloadSection" block. As a
 * Runnable, run does a blocking GET and pairs first-column labels with third-column links by row
 * index. It keeps only rows whose label turns into an integer, stores the VideoInfo on
 * holder.video and then calls the listener. Any exception ends in onDetailsLoaded(null), and no
 * call is made when no row qualifies.
 */
package app.download;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class BitDownloaderParser implements Runnable {
    /**
     * Receives the built VideoInfo in its video field before the listener is called.
     */
    public final DownloadHost holder;
    public final String url;
    public final DetailsListener callback;

    public BitDownloaderParser(DownloadHost holder, String url, DetailsListener callback) {
        super();
        this.holder = holder;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The shown URL is passed to sg2.R as its second argument, and the video page URL is
            // sent below as the "video" query parameter.
            org.jsoup.Connection connection = Jsoup.connect(sg2.R("bitdownloader_url", "https://bitdownloader.com/download"));
            connection.userAgent("Mozilla/5.0");
            // The timeout is 40000 ms; a timeout throws and ends in the null report.
            connection.timeout(40000);
            connection.method(org.jsoup.Connection.Method.GET);
            connection.data("video", this.url);
            connection.followRedirects(true);
            org.jsoup.Connection.Response response = connection.execute();
            org.jsoup.nodes.Document document = response.parse();
            org.jsoup.select.Elements downloadSection = document.select(".downloadSection");
            ArrayList saved = new ArrayList();
            String videoImg = null;
            // The image and title are taken only when exactly one match exists, otherwise they
            // stay null, and a null title gives a file named "null.mp4".
            if (downloadSection.select("img").size() == 1)
                videoImg = downloadSection.select("img").first().attr("src");
            String videoTitle = null;
            if (downloadSection.select(".title").size() == 1)
                videoTitle = downloadSection.select(".title").first().text();
            // first() gives null when no table exists, so the next select throws and the catch
            // reports null.
            org.jsoup.nodes.Element table = downloadSection.select(".downloadsTable").first();
            org.jsoup.select.Elements labels = table.select("td:eq(0)");
            org.jsoup.nodes.Element labelCell = null;
            ArrayList qualities = new ArrayList();
            Iterator label3 = labels.iterator();
            // turn each quality label into a height
            while(label3.hasNext()) {
                labelCell = (org.jsoup.nodes.Element)label3.next();
                String labelText = labelCell.text();
                // Any lower-case "p" marks a numeric label, and every "p" is removed, so "720p"
                // becomes "720".
                if (labelText.contains("p")) {
                    String quality = labelText.replace("p", "");
                    if (labelText.contains("-")) {
                        int n = labelText.indexOf(" - ");
                        quality = labelText.replace("p", "").substring(n + 2);
                    }

                    qualities.add(quality);
                } else {
                    // Labels without "p" map to a fixed height by keyword, tested in this order.
                    // For example, a label containing "super" becomes "720", and an unmatched
                    // label falls back to "360".
                    int n;
                    if (labelText.contains("ori")) {
                        n = 480;
                    } else if (labelText.contains("super")) {
                        n = 720;
                    } else if (labelText.contains("high")) {
                        n = 1080;
                    } else {
                        n = 360;
                    }

                    qualities.add(n + "");
                }
            }

            // Links come from the third cell of each row, so index i in mp4files must refer to the
            // same row as index i in qualities.
            org.jsoup.select.Elements linkCells = table.select("td:eq(2)");
            org.jsoup.nodes.Element linkCell = null;
            ArrayList mp4files = new ArrayList();
            for (Iterator links = linkCells.iterator(); links.hasNext();  ) {
                linkCell = (org.jsoup.nodes.Element) links.next();
                // A row without an a[download] element gives null here, so the whole parse throws
                // and reports null.
                org.jsoup.nodes.Element a = linkCell.select("a[download]").first();
                String link = a.attr("href");
                mp4files.add(link);
            }

            // If there are more links than labels, qualities.get throws inside the try, counts as
            // non-numeric and skips that row.
            for (int i = 0; i < mp4files.size(); ++i) {
                // only numeric qualities are kept
                boolean numeric;
                try {
                    Integer.parseInt((String) qualities.get(i));
                    numeric = true;
                } catch (Exception notNumeric) {
                    numeric = false;
                }
                if (numeric) {
                    int label = Integer.parseInt((String) qualities.get(i));
                    String mp4file = (String) mp4files.get(i);
                    // Each stream gets the parsed height, a width of 0 and the link.
                    saved.add(new VideoInfo.Stream(label, 0, mp4file, 0));
                }
            }
            if (!saved.isEmpty()) {
                // The file name is the title plus ".mp4" with every "/" replaced by a space (for
                // example "a/b" becomes "a b.mp4"), in the directory given by sg2.K().
                String videofileLink = (new File(sg2.K().getAbsolutePath(), (videoTitle + ".mp4").replace("/", " "))).getPath();
                this.holder.video = new VideoInfo(videofileLink, this.url, 0, saved, videoImg);
                this.callback.onDetailsLoaded(this.holder.video);
            }
        } catch (Exception ex) {
            // Failures are logged and reported as null.
            ex.printStackTrace();
            this.callback.onDetailsLoaded(null);
        }

    }
}
