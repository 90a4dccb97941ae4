/*
 * Runs the SnapTik and Pinterest WebView extractors against MockWebServer's root page. Each test
 * checks that the WebView loaded the service address and registered the extractor as "App". It
 * then finishes the page through the extractor's client, feeds the script's output in by hand, and
 * reads the result. Finally it idles the main looper and expects the extractor to have dropped its
 * WebView.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The WebView extractors: the service page loads, the bundled script is injected when it has
 * finished, and what the script hands to the "App" object becomes the result (Robolectric runs
 * no JavaScript, so the test calls that object itself).
 */
public class WebViewResultsTest extends ExtractorBase {
    static final String LINK = "https://site.example/v/1";
    /**
     * A fully set up Activity is needed to create WebViews.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The injection is a javascript: URL decoding a base64 payload of at least 100 characters with
     * window.atob.
     */
    static void assertInjected(ShadowWebView web) {
        assertTrue(web.getLastLoadedUrl().matches("javascript:.*window\\.atob\\('[A-Za-z0-9+/=]{100,}'\\).*"));
    }

    @Test
    public void snapTikWebScraperTakesTheLastButtonOfThePostedReply() throws Exception {
        SnapTikWebScraper scraper = new SnapTikWebScraper();
        // Quotes, a parenthesis and a backslash would break a script that pasted the link in raw.
        String link = LINK + "?q=\"');x('\\";
        scraper.startLoading(activity, link, null, listener);
        ShadowWebView web = shadowOf(scraper.webView);
        assertEquals(server.url("/").toString(), web.getLastLoadedUrl());
        assertSame(scraper, web.getJavascriptInterface("App"));
        List<String> loads = new ArrayList<>();
        // This subclass records every loadUrl, so the first load (setting the link) can be checked
        // and not only the last (the injection).
        WebView page = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                loads.add(url);
                super.loadUrl(url);
            }
        };
        scraper.client.onPageFinished(page, server.url("/").toString());
        // the link reaches the page as text, encoded whole
        assertTrue(loads.get(0).contains("p.textContent = decodeURIComponent(escape(window.atob('"
                + Base64.encodeToString(link.getBytes(), Base64.NO_WRAP) + "')))"));
        assertInjected(shadowOf(page));
        // Of the two buttons, the last (hd.mp4) is taken.
        scraper.showHtml("<div class=abuttons><a href=sd.mp4>SD</a><a href=hd.mp4>HD</a></div>"
                + "<div id=snaptik-video><div class=snaptik-left><img src=img.jpg></div></div>");
        assertTrue(result().matches("TikTok_\\d+\\.mp4 \\| img\\.jpg \\| 720 hd\\.mp4"));
        // The video URL is resolved against the service address, while the stream keeps the
        // relative href.
        assertEquals(server.url("/hd.mp4").toString(), last.url);
        // Running queued main-thread work lets the scraper release its WebView.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(scraper.webView);
    }

    @Test
    public void pinterestDownloaderTakesTheScriptsVideo() throws Exception {
        PinterestDownloader downloader = new PinterestDownloader();
        downloader.startLoading(activity, LINK, null, listener);
        ShadowWebView web = shadowOf(downloader.webView);
        assertEquals(server.url("/").toString(), web.getLastLoadedUrl());
        assertSame(downloader, web.getJavascriptInterface("App"));
        downloader.webClient.onPageFinished(downloader.webView, server.url("/").toString());
        assertInjected(web);
        downloader.getVid("Pin", "v.mp4", "img.jpg");
        assertTrue(result().matches("Pinterest_\\d+\\.mp4 \\| img\\.jpg \\| 720 v\\.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(downloader.webView);
    }
}
