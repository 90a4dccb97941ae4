/*
 * Drives a hidden WebView through a download web page to obtain a direct video link. startLoading
 * creates the WebView, exposes this object to page scripts as "App" and loads the page. After each
 * page load that follows a start, the client adds the requested URL as a text element and runs a
 * bundled asset script. showHtml is reached from page scripts through that interface. It takes the
 * last link in the button group, builds a one-stream VideoInfo, notifies the listener, and then
 * destroys the WebView on the UI thread.
 */
package app.download;

import android.annotation.SuppressLint;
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
import java.sql.Timestamp;
import java.util.ArrayList;

import e.f.b.b.h.a.sg2;

import org.jsoup.Jsoup;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

public class SnapTikWebScraper extends DownloaderBase {

    public VideoInfo video;
    public WebView webView;
    public String downloadUrl;
    public DetailsListener listener;
    public Context context;
    /**
     * Set on every page start and cleared after one injection, so the script is added once per
     * page load even if onPageFinished fires more than once.
     */
    public boolean injectPending = true;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void startLoading(Context context, String downloadUrl, String cookie, DetailsListener listener) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.listener = listener;

        webView = new WebView(this.context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this object to page scripts as "App", which is the only way showHtml is reached.
        webView.addJavascriptInterface(this, "App");
        webView.setWebViewClient(client);
        webView.loadUrl(sg2.R("snaptik_url", "https://snaptik.app/"));
    }

    public WebViewClient client = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String str) {
            if (SnapTikWebScraper.this.injectPending) {
                try {
                    // The bundled script is read from assets and then Base64-encoded, so it can
                    // sit inside a javascript: URL string without quoting problems.
                    InputStream stream = SnapTikWebScraper.this.context.getAssets().open("js/tiktok_script.js");
                    int available = stream.available();
                    byte[] bytes = new byte[available];
                    stream.read(bytes);
                    stream.close();

                    // On the page side, atob followed by decodeURIComponent(escape(...)) turns the
                    // encoded bytes back into characters, which keeps non-ASCII URLs intact when
                    // they are UTF-8.
                    String encodedUrl = Base64.encodeToString(SnapTikWebScraper.this.downloadUrl.getBytes(), Base64.NO_WRAP);
                    String js = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    // put the requested URL into the page as text (Base64, so no character of it is
                    // read as script or markup), then run the bundled script there
                    webView.loadUrl("javascript:(function () { var parent = document.body;var p = document.createElement('p');p.id = \"DownloadUrl\";p.textContent = decodeURIComponent(escape(window.atob('" + encodedUrl + "')));parent.appendChild(p);})()");
                    // The decoded script is appended to the page head as an inline script element,
                    // so it runs against the page's own DOM.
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

        // Every navigation is loaded in this same WebView, and returning true marks it as handled;
        // each new load starts a fresh page and re-arms injection through onPageStarted.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    };

    // Receives the page HTML from JavaScript and extracts the video link and thumbnail.
    @JavascriptInterface
    public void showHtml(String str) {
        // JavaScript interface calls arrive on a WebView background thread rather than the UI
        // thread, which is why the cleanup below is posted with runOnUiThread.
        org.jsoup.nodes.Document parse = Jsoup.parse(str, "");
        // The first ".abuttons" element must exist, or get(0) throws; the href of its last child
        // is taken as the video link.
        org.jsoup.nodes.Element buttons = parse.select(".abuttons").get(0);
        String href = buttons.child(buttons.children().size() - 1).attr("href");
        String icon = parse.select("#snaptik-video .snaptik-left img").attr("src");
        // The name uses the current time in milliseconds, so repeated downloads get distinct file
        // names.
        String timestamp = Long.toString(new Timestamp(System.currentTimeMillis()).getTime());
        ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
        String title = "TikTok_" + timestamp;
        // A link whose text is "null" is ignored, and no callback is made.
        if (!href.equals("null")) {
            String filePath = new File(getDownloadDir(), title + ".mp4").getPath();
            // One stream is created with a nominal height of 720 and unknown width and size.
            streams.add(new VideoInfo.Stream(720, 0, href, 0));
            // The stored page URL is the configured page address with the link appended.
            String pageUrl = sg2.R("snaptik_url", "https://snaptik.app/") + href;
            video = new VideoInfo(filePath, pageUrl, 0, streams, icon);
            listener.onDetailsLoaded(video);
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Loading a blank page and destroying the WebView stop further page activity;
                    // nulling the field drops this object's reference to it.
                    webView.loadUrl("about:blank");
                    webView.destroy();
                    webView = null;
                }
            });
        }
    }
}
