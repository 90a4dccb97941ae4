/*
 * Asks a remote download page for the links it offers for pageUrl, scrapes that page's download
 * section with Jsoup, and reports the result through the listener. run does all of this
 * synchronously, with blocking network I/O, so on Android it must run off the main thread. The
 * first table column gives quality labels and the third column gives links. The two lists are
 * paired by row index, each label becomes a height, and the first link for each distinct numeric
 * height becomes a stream. The built VideoInfo is stored on the shared holder before the listener
 * is called.
 */
package app.download;

import e.f.b.b.h.a.sg2;
import org.jsoup.Jsoup;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.util.ArrayList;

public class BitDownloaderTask implements Runnable {

    public final DetailsListener listener;
    public final BitVideoHolder holder;
    public final String pageUrl;

    public BitDownloaderTask(BitVideoHolder bitVideoHolder, String str, DetailsListener detailsListener) {
        this.holder = bitVideoHolder;
        this.pageUrl = str;
        this.listener = detailsListener;
    }


    @Override
    public void run() {
        try {
            // The page address comes from sg2.R with this key and default. The video page is sent
            // as the "video" query parameter of a GET, with a 20-second timeout and redirects
            // followed.
            org.jsoup.Connection connection = Jsoup.connect(sg2.R("bitdownloader_url", "https://bitdownloader.com/download"));
            connection.userAgent("Mozilla/5.0");
            connection.timeout(20000);
            connection.method(org.jsoup.Connection.Method.GET);
            connection.data("video", pageUrl);
            connection.followRedirects(true);
            org.jsoup.Connection.Response response = connection.execute();
            org.jsoup.select.Elements downloadSection = response.parse().select(".downloadSection");

            String image = null;
            // Image and title are taken only when exactly one element matches; zero or several
            // matches leave them null.
            if (downloadSection.select("img").size() == 1)
                image = downloadSection.select("img").first().attr("src");
            String title = null;
            if (downloadSection.select(".title").size() == 1) {
                // Slashes become spaces because the title is later used as a file name, where a
                // slash would act as a directory separator.
                title = downloadSection.select(".title").first().text().replace("/", " ");
            }

            // If the page has no downloads table, first() returns null and the next select throws,
            // so the catch reports null.
            org.jsoup.nodes.Element download = downloadSection.select(".downloadsTable").first();

            // map the quality labels of the first column to a height
            ArrayList<org.jsoup.nodes.Element> labelCells = download.select("td:eq(0)");
            ArrayList<String> qualities = new ArrayList<>();
            for (org.jsoup.nodes.Element e : labelCells) {
                String item = e.text();
                // A label containing "x" is read as WIDTHxHEIGHT and keeps the text after the
                // first "x", so "640x360" gives "360"; a height of "0" is read as 360.
                if (item.contains("x")) {

                    item = item.substring(item.indexOf("x") + 1);
                    if (item.equals("0"))
                        item = "360";
                    qualities.add(item);

                } else if (item.contains("p")) {

                    // A label with a "p" but no "x" loses every "p"; without a dash, "720p" gives
                    // "720".
                    if (item.contains("-"))
                        item = item.replace("p", "").substring(item.indexOf(" -  ") + 3);
                    else
                        item = item.replace("p", "");

                    qualities.add(item);

                } else if (item.endsWith("4")) {

                    qualities.add("480");

                } else if (item.endsWith("3")) {

                    qualities.add("360");

                } else if (item.endsWith("2")) {

                    qualities.add("280");

                } else if (item.endsWith("1")) {

                    qualities.add("144");

                } else if (item.contains("ori")) {
                    qualities.add("480");
                } else if (item.contains("super")) {
                    qualities.add("720");
                } else if (item.contains("high")) {
                    qualities.add("1080");
                } else if (item.equals("1")) {
                    qualities.add("720");
                } else if (item.equals("0")) {
                    qualities.add("180");
                } else {
                    qualities.add("360");
                }
            }

            // Links come from the third column, one per row, taken as the href of the first anchor
            // with a download attribute; a row without one throws, and the listener gets null.
            ArrayList<org.jsoup.nodes.Element> linkCells = download.select("td:eq(2)");
            ArrayList<String> urls = new ArrayList<>();
            for (org.jsoup.nodes.Element e : linkCells) {
                String url = e.select("a[download]").first().attr("href");
                urls.add(url);
            }

            ArrayList<VideoInfo.Stream> streams = new ArrayList<>();

            // urls drives the loop, so qualities needs at least as many entries; if it has fewer,
            // get throws and the listener receives null.
            for (int z = 0; z < urls.size(); z++) {
                boolean isNum = true;
                // Quality text that is not a whole number is skipped rather than failing the whole
                // page.
                try {
                    Integer.parseInt(qualities.get(z));
                } catch (Exception e) {
                    isNum = false;
                }

                if (isNum) {
                    int height = Integer.parseInt(qualities.get(z));
                    // Only the first link for each height is kept; later rows with the same height
                    // are dropped.
                    boolean exists = false;
                    for (VideoInfo.Stream stream : streams) {
                        if (stream.height == height)
                            exists = true;
                    }
                    if (!exists) {
                        String currentUrl = urls.get(z);
                        // Width and size are not known here and are passed as 0.
                        streams.add(new VideoInfo.Stream(height, 0, currentUrl, 0));
                    }
                }
            }

            // When no stream was built, the listener is not called; only an exception produces a
            // null result.
            if (!streams.isEmpty()) {
                // The file goes in the directory from sg2.K and is named after the scraped title
                // plus ".mp4".
                String filePath = new File(sg2.K().getAbsolutePath(), title + ".mp4").getPath();
                holder.video = new VideoInfo(filePath, pageUrl, 0, streams, image);
                listener.onDetailsLoaded(holder.video);
            }
        } catch (Exception ex) {
            // Network, parsing and missing-element failures all end here and are reported to the
            // listener as null.
            ex.printStackTrace();
            listener.onDetailsLoaded(null);
        }
    }
}
