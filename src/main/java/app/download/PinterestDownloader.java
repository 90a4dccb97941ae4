/*
 * Loads a helper web page in a WebView, injects the requested page address and a bundled script
 * into it, and waits for that script to call back through the JavaScript bridge named App.
 * onPageFinished does the injection once per page start, guarded by pageReady. getVid then
 * receives the title, video address and thumbnail, and either builds a VideoInfo or reports null.
 * Finally it destroys the WebView on the UI thread. Because of the cast in getVid, the context
 * given to startLoading must be an Activity.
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

import e.f.b.b.h.a.sg2;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;


public class PinterestDownloader extends DownloaderBase {

    public Context context;
    public DetailsListener callback;

    /**
     * The last VideoInfo built by getVid; it stays set after the callback fires.
     */
    public VideoInfo lastItem;

    public WebView webView;

    public String pageUrl;

    /**
     * Set by onPageStarted and cleared by onPageFinished, so a second finish event for the same
     * load does not inject the scripts twice.
     */
    public boolean pageReady = true;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void startLoading(Context context, String pageUrl, String cookie, DetailsListener callback) {
        this.context = context;
        this.pageUrl = pageUrl;
        this.callback = callback;

        webView = new WebView(this.context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this object to page scripts as window.App, which is how the injected script
        // reaches getVid.
        webView.addJavascriptInterface(this, "App");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(webClient);
        webView.loadUrl(sg2.R("botdownloader_url", "https://botdownloader.com/pinterest-video-downloader"));
    }

    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageReady) {
                try {
                    InputStream animationInputStream = context.getAssets().open("js/pinterest_script.js");
                    // The buffer is sized by available() and filled with one read. The script is
                    // Base64-encoded so its quotes and newlines cannot break the javascript: URL
                    // built below.
                    byte[] animationBuffer = new byte[animationInputStream.available()];
                    animationInputStream.read(animationBuffer);
                    animationInputStream.close();
                    String animationEncoded = Base64.encodeToString(animationBuffer, Base64.NO_WRAP);
                    // pageUrl goes in as text, Base64 like the script, so no character of it is read
                    // as script or markup. The element is appended first, so it already exists when
                    // the injected script starts.
                    view.loadUrl("javascript:(function () { var parent = document.body;var p = document.createElement('p');p.id = \"DownloadUrl\";p.textContent = decodeURIComponent(escape(window.atob('" + Base64.encodeToString(pageUrl.getBytes(), Base64.NO_WRAP) + "')));parent.appendChild(p);})()");
                    // Unlike the page address, the script text is not passed through
                    // decodeURIComponent(escape(...)) after atob, so only its single-byte
                    // characters arrive unchanged.
                    view.loadUrl("javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var script = document.createElement('script');script.type = 'text/javascript';script.innerHTML = window.atob('" + animationEncoded + "');parent.appendChild(script)})()");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Cleared even after an IOException, so a failed asset read is not retried until
                // the next page start.
                pageReady = false;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Re-arms injection for every navigation, including the loads started by
            // shouldOverrideUrlLoading.
            pageReady = true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps every navigation inside this WebView; returning true tells it the load was
            // handled here.
            view.loadUrl(url);
            return true;
        }
    };

    @JavascriptInterface
    public void getVid(String title, String url, String thumbUrl) {
        ArrayList<VideoInfo.Stream> streams = new ArrayList<VideoInfo.Stream>();
        // The script signals that no video was found with the text "null", which sends null to the
        // listener.
        if (!url.equals("null")) {
            // The name is a fixed prefix plus System.currentTimeMillis(), so the page title is not
            // used.
            String filePath = new File(getDownloadDir(), new StringBuilder("Pinterest_").append(System.currentTimeMillis()).append(".mp4").toString()).getPath();
            streams.add(new VideoInfo.Stream(720, 0, url, 0L));
            // Unlike the other tasks, the video address itself, not the page address, is passed as
            // the second VideoInfo argument.
            this.lastItem = new VideoInfo(filePath, url, 0, streams, thumbUrl);
            this.callback.onDetailsLoaded(this.lastItem);
        } else {
            this.callback.onDetailsLoaded(null);
        }
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page is blanked before destroy, and the field is nulled so the destroyed
                // instance is not used again.
                webView.loadUrl("about:blank");
                webView.destroy();
                webView = null;
            }
        });
    }
}
