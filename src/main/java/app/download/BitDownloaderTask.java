package app.download;

import e.f.b.b.h.a.sg2;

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
            j.a.f.c_2 connection = (j.a.f.c_2) sg2.t("https://bitdownloader.com/download");
            connection.g("Mozilla/5.0");
            connection.f(20000);
            ((j.a.f.c_2.b) connection.a_4).g(j.a.a.c_2.GET);
            connection.a("video", pageUrl);
            connection.d(true);
            j.a.f.c_2.e_2 response = (j.a.f.c_2.e_2) connection.c();
            j.a.j.c_2 main = response.k().R(".downloadSection");

            String image = null;
            if (main.k("img").size() == 1)
                image = main.k("img").j().c("src");
            String title = null;
            if (main.k(".title").size() == 1) {
                title = main.k(".title").j().S().replace("/", " ");
            }

            j.a.h.i_2 download = main.k(".downloadsTable").j();

            // map the quality labels of the first column to a height
            ArrayList<j.a.h.i_2> q = download.R("td:eq(0)");
            ArrayList<String> qualities = new ArrayList<>();
            for (j.a.h.i_2 e : q) {
                String item = e.S();
                if (item.contains("x")) {

                    item = item.substring(item.indexOf("x") + 1);
                    if (item.equals("0"))
                        item = "360";
                    qualities.add(item);

                } else if (item.contains("p")) {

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

            ArrayList<j.a.h.i_2> q2 = download.R("td:eq(2)");
            ArrayList<String> urls = new ArrayList<>();
            for (j.a.h.i_2 e : q2) {
                String url = e.R("a[download]").j().c("href");
                urls.add(url);
            }

            ArrayList<VideoInfo.Stream> streams = new ArrayList<>();

            for (int z = 0; z < urls.size(); z++) {
                boolean isNum = true;
                try {
                    Integer.parseInt(qualities.get(z));
                } catch (Exception e) {
                    isNum = false;
                }

                if (isNum) {
                    int height = Integer.parseInt(qualities.get(z));
                    boolean exists = false;
                    for (VideoInfo.Stream stream : streams) {
                        if (stream.height == height)
                            exists = true;
                    }
                    if (!exists) {
                        String currentUrl = urls.get(z);
                        streams.add(new VideoInfo.Stream(height, 0, currentUrl, 0));
                    }
                }
            }

            if (!streams.isEmpty()) {
                String filePath = new File(sg2.K().getAbsolutePath(), title + ".mp4").getPath();
                holder.video = new VideoInfo(filePath, pageUrl, 0, streams, image);
                listener.onDetailsLoaded(holder.video);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
