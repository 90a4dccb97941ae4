package app.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

public class SnapTikWebScraper extends DownloaderBase {

    public VideoInfo video;
    public WebView webView;
    public String downloadUrl;
    public DetailsListener listener;
    public Context context;
    public boolean injectPending = true;

    public WebViewClient client = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String str) {
            if (SnapTikWebScraper.this.injectPending) {
                try {
                    InputStream stream = SnapTikWebScraper.this.context.getAssets().open("js/tiktok_script.js");
                    int available = stream.available();
                    byte[] bytes = new byte[available];
                    stream.read(bytes);
                    stream.close();

                    String url = SnapTikWebScraper.this.downloadUrl;
                    String js = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    // put the requested URL into the page, then run the bundled script there
                    webView.loadUrl("javascript:(function () { var parent = document.body;var p = document.createElement('p');p.id = \"DownloadUrl\";p.innerHTML = \"" + url + "\";parent.appendChild(p);})()");
                    webView.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerHTML = window.atob('" + js + "');parent.appendChild(script)})()");

                } catch (IOException e) {
                    e.printStackTrace();
                }
                SnapTikWebScraper.this.injectPending = false;
            }
            super.onPageFinished(webView, str);
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            SnapTikWebScraper.this.injectPending = true;
        }

        @Override
        public void onLoadResource(WebView webView, String str) {
            super.onLoadResource(webView, str);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return super.shouldOverrideUrlLoading(webView, url);
        }
    };

    // Receives the page HTML from JavaScript and extracts the video link and thumbnail.
    @JavascriptInterface
    public void showHtml(String str) {
        j.a.h.i_2 parse = new j.a.i.b().d(new StringReader(str), "", j.a.i.e_2.j(), j.a.i.f_2.c);
        j.a.h.i_2 buttons = parse.R(".abuttons").get(0);
        String href = buttons.F(buttons.I().size() - 1).c("href");
        String icon = parse.R("#snaptik-video .snaptik-left img").d("src");
        String timestamp = Long.toString(new Timestamp(System.currentTimeMillis()).getTime());
        ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
        String title = "TikTok_" + timestamp;
        if (!href.equals("null")) {
            String filePath = new File(getDownloadDir(), title + ".mp4").getPath();
            streams.add(new VideoInfo.Stream(720, 0, href, 0));
            String pageUrl = "https://snaptik.app/" + href;
            video = new VideoInfo(filePath, pageUrl, 0, streams, icon);
            listener.onDetailsLoaded(video);
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("about:blank");
                    webView.destroy();
                    webView = null;
                }
            });
        }
    }
}
