/*
 * Probes a direct link with an HTTP connection, then uses the response Content-Type and substrings
 * of the link to decide whether to report it and which file extension to use. Application archive
 * types become .apk, .xapk or, for one host, .mp3. Audio becomes .mp3. Video becomes .mp4 or .mkv,
 * with a thumbnail scraped from the referer page. Word types become .doc and PDF becomes .pdf.
 * Each accepted case builds a one-stream VideoInfo whose page URL is the referer and passes it to
 * the listener; each rejected case returns without a callback.
 */
package app.download;

import android.util.Log;

import org.jsoup.Jsoup;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.net.URL;
import java.net.HttpURLConnection;
import java.sql.Timestamp;
import java.util.ArrayList;

public class UrlDownloadTask implements Runnable {

    public final String baseName;
    public final DetailsListener listener;
    public final FileNameResolver resolver;
    public final String referer;
    public final String url;

    /**
     * fileName is the fallback base name given to the resolver. referer2 is both the page URL
     * stored in the VideoInfo and the page scraped for a thumbnail.
     */
    public UrlDownloadTask(FileNameResolver resolver2, String videoUrl, String fileName, DetailsListener detailsUpdateListener, String referer2) {
        this.resolver = resolver2;
        this.url = videoUrl;
        this.baseName = fileName;
        this.listener = detailsUpdateListener;
        this.referer = referer2;
    }

    @Override
    public void run() {
        String fileName;
        DetailsListener listener2;
        VideoInfo videoInfo;
        int length;
        try {
            String link = url;

            // openConnection alone does not connect; the first header getter sends the request,
            // and the body is never read before disconnect. getContentLength returns -1 when the
            // server sends no length.
            HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
            String contentType = conn.getContentType();
            String contentDisposition = conn.getHeaderField("Content-Disposition");
            // The resolver receives the raw Content-Disposition value, which is null when the
            // header is absent.
            fileName = resolver.getFileName(contentDisposition, baseName);
            length = conn.getContentLength();
            conn.disconnect();

            // A missing Content-Type becomes "", so the contains checks below fail instead of
            // throwing.
            if (contentType == null)
                contentType = "";

            Log.d("Scrapping", contentType + "     " + url);

            // These are substring checks, so parameters such as a charset suffix do not affect the
            // match.
            if (contentType.contains("application/vnd.android.package-archive") ||
                    contentType.contains("application/xapk-package-archive") || contentType.contains("binary/octet-stream") || contentType.contains("application/octet-stream")) {

                // For archive types, the link text decides the extension. "apk" without "xapk"
                // gives .apk, "xapk" gives .xapk, the one listed host gives .mp3, and anything
                // else is dropped. A ".xapk" link also contains "apk", which is why the first test
                // excludes "xapk".
                if (link.contains("apk") && !link.contains("xapk")) {
                    String path = new File(resolver.getDownloadPath(), fileName + ".apk").getPath();
                    VideoInfo.Stream stream = new VideoInfo.Stream(0, 0, link, length);
                    ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
                    streams.add(stream);
                    listener2 = listener;
                    videoInfo = new VideoInfo(path, referer, 0, streams, null);
                } else if (link.contains("xapk")) {
                    String path = new File(resolver.getDownloadPath(), fileName + ".xapk").getPath();
                    VideoInfo.Stream stream = new VideoInfo.Stream(0, 0, link, length);
                    ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
                    streams.add(stream);
                    listener2 = listener;
                    videoInfo = new VideoInfo(path, referer, 0, streams, null);
                } else if (!link.contains("bestwap2.in")) {
                    return;
                } else {
                    String path = new File(resolver.getDownloadPath(), fileName + ".mp3").getPath();
                    VideoInfo.Stream stream = new VideoInfo.Stream(0, 0, link, length);
                    ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
                    streams.add(stream);
                    listener2 = listener;
                    videoInfo = new VideoInfo(path, referer, 0, streams, null);
                }
            } else {

                // Links with video/mp2t, ".ts" in the text or one of the listed hosts are dropped
                // before any type matching.
                if (contentType.contains("video/mp2t") || link.contains(".ts") || link.contains("tamasha.com") || link.contains("static-adivery.farakav.com") || link.contains("hw-cdn2.adtng.com") || (link.contains("ok.ru") && link.contains("stub.mp4"))) {
                    return;
                }

                // Non-audio types go to the video and document branch; audio goes to .mp3 unless
                // the link contains "m3u8", in which case it is dropped.
                if (!contentType.contains("audio/")) {

                    // Matroska is split from other video types to get an .mkv name; types that are
                    // neither video nor Matroska fall through to the document checks.
                    if (!contentType.contains("video/") || contentType.contains("video/x-matroska")) {


                        if (contentType.contains("video/x-matroska")) {
                            // The thumbnail comes from the referer page's og:image tag; if the
                            // fetch or lookup fails, the media link itself is used as the image.
                            org.jsoup.Connection connection = Jsoup.connect(referer);
                            connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
                            String pic;
                            try {
                                org.jsoup.nodes.Document document = connection.get();
                                pic = document.select("meta[property=og:image]").first().attr("content");
                            } catch (Exception e) {
                                pic = link;
                            }

                            String filePath3 = new File(resolver.getDownloadPath(), fileName + ".mkv").getPath();
                            VideoInfo.Stream stream = new VideoInfo.Stream(0, 0, link, length);
                            ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
                            streams.add(stream);
                            listener2 = listener;
                            videoInfo = new VideoInfo(filePath3, referer, 0, streams, pic);
                        } else if (!contentType.contains("application/doc") && !contentType.contains("application/ms-doc") && !contentType.contains("application/msword") && !contentType.contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                            if (!contentType.contains("application/pdf")) {
                                return;
                            }
                            String filePath4 = new File(resolver.getDownloadPath(), fileName + ".pdf").getPath();
                            VideoInfo.Stream stream4 = new VideoInfo.Stream(0, 0, link, length);
                            ArrayList<VideoInfo.Stream> streams4 = new ArrayList<>();
                            streams4.add(stream4);
                            listener2 = listener;
                            videoInfo = new VideoInfo(filePath4, referer, 0, streams4, null);
                        } else {
                            String filePath5 = new File(resolver.getDownloadPath(), fileName + ".doc").getPath();
                            VideoInfo.Stream stream5 = new VideoInfo.Stream(0, 0, link, length);
                            ArrayList<VideoInfo.Stream> streams5 = new ArrayList<>();
                            streams5.add(stream5);
                            listener2 = listener;
                            videoInfo = new VideoInfo(filePath5, referer, 0, streams5, null);
                        }

                    } else {
                        org.jsoup.Connection connection = Jsoup.connect(referer);
                        connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");

                        String pic;
                        try {
                            org.jsoup.nodes.Document document = connection.get();
                            pic = document.select("meta[property=og:image]").first().attr("content");
                        } catch (Exception e) {
                            pic = link;
                        }
                        // When url contains "tiktok", the resolved name is replaced by a
                        // millisecond timestamp name, so such downloads get distinct file names.
                        if (url.contains("tiktok")) {
                            String timestamp = Long.toString(new Timestamp(System.currentTimeMillis()).getTime());
                            fileName = "TikTok_" + timestamp;
                        }

                        // Every accepted case builds the same shape: one stream with zero height
                        // and width, the link, and the header length.
                        String filePath6 = new File(resolver.getDownloadPath(), fileName + ".mp4").getPath();
                        VideoInfo.Stream stream6 = new VideoInfo.Stream(0, 0, link, length);
                        ArrayList<VideoInfo.Stream> streams6 = new ArrayList<>();
                        streams6.add(stream6);
                        listener2 = listener;
                        videoInfo = new VideoInfo(filePath6, referer, 0, streams6, pic);
                    }

                } else if (link.contains("m3u8")) {
                    return;
                } else {
                    String filePath2 = new File(resolver.getDownloadPath(), fileName + ".mp3").getPath();
                    VideoInfo.Stream stream2 = new VideoInfo.Stream(0, 0, link, length);
                    ArrayList<VideoInfo.Stream> streams2 = new ArrayList<>();
                    streams2.add(stream2);
                    listener2 = listener;
                    videoInfo = new VideoInfo(filePath2, referer, 0, streams2, null);
                }

            }

            // Reached only after a branch above has assigned both listener2 and videoInfo; every
            // rejecting branch has already returned.
            listener2.onDetailsLoaded(videoInfo);


        } catch (Exception e) {
            // Network or parsing failures are logged, and the listener is not called.
            e.printStackTrace();
        }
    }
}
