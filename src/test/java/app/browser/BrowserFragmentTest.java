/*
 * Exercises BrowserFragment through HomeActivity under Robolectric. Pages open from the home list,
 * from bookmarks and from the address field. A finished page is saved to history and to the
 * current tab. Ad hosts are blocked while a switch is on. The bookmark button adds a page once,
 * and the download button hands the page to the quality dialog. After going back, the browser in
 * front still holds the live WebView. openBrowser shows the fragment with a pending url, and
 * request builds a minimal GET for shouldInterceptRequest.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import app.db.TabDatabase;
import app.model2.AppSession;
import app.model2.Download;
import app.ui.BookmarkDialogs;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;

import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ProvidersFirstRunner.class)
public class BrowserFragmentTest {

    static HomeActivity openBrowser(String url) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The pending url is set before the fragment is shown, so the fragment loads it when
        // created.
        AppSession.getInstance().pendingUrl = url;
        HomeActivity.showFragment(activity, BrowserFragment.class.getName(), "search");
        // Idling runs the fragment transaction and the load it starts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A non-main-frame GET with no headers, enough for the intercept check.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void homeListAndBookmarkTapsOpenPagesAndAFinishedPageGoesToHistoryAndTheTab() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() { // the bookmark row's icon
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each icon request gets a 404; the test only needs the bookmark row.
                return new MockResponse().setResponseCode(404);
            }
        });
        sg2.w0("icon_service_url", server.url("/icons?url=").toString());
        String page = server.url("/page").toString();
        sg2.w0("web_link", "[\"" + page + "\"]");
        sg2.w0("web_title", "[\"Page\"]");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // webView is static and shared between tests, so it is cleared to make sure the assert
        // sees a WebView created here.
        BrowserFragment.webView = null; // not another test's browser, which loaded the same page
        activity.homeRecycler.getChildAt(0).performClick(); // Facebook
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.facebook.com/", shadowOf(BrowserFragment.webView).getLastLoadedUrl());
        // Opening the page consumes the pending url.
        assertNull(AppSession.getInstance().pendingUrl);

        BookmarkDialogs.showBookmarks(activity);
        BookmarkTest.waitFor(() -> BookmarkDialogs.bookmarkList.getChildCount() == 1);
        BookmarkDialogs.bookmarkList.performItemClick(BookmarkDialogs.bookmarkList.getChildAt(0), 0, 0);
        assertEquals(page, shadowOf(BrowserFragment.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(BrowserFragment.webView).getWebViewClient();
        // Finishing a page stores a history entry whose key and value are both its url, and writes
        // the page to the tab's row with a non-empty image file.
        client.onPageFinished(BrowserFragment.webView, page);
        assertEquals("[{\"key\":\"" + page + "\",\"value\":\"" + page + "\"}]", sg2.R("history_list", null));
        TabDatabase database = new TabDatabase(BrowserFragment.webView.getContext());
        Download tab = database.getTabs().get(0);
        assertEquals(page, tab.url);
        assertEquals(page, tab.title);
        assertTrue(new File(tab.path).length() > 0);

        // With the tab from insertPrivateHomeTab selected as id 2, the finished page goes to that
        // tab's row, while history keeps only the first entry.
        database.insertPrivateHomeTab();
        sg2.v0("selected_tab_id", 2);
        client.onPageFinished(BrowserFragment.webView, page + "2");
        assertEquals(page + "2", database.getTabs().get(1).url);
        assertEquals("[{\"key\":\"" + page + "\",\"value\":\"" + page + "\"}]", sg2.R("history_list", null));
        server.shutdown();
    }

    @Test
    public void blockedHostsGetTheEmptyResponseOnlyWithTheSwitchOn() throws Exception {
        openBrowser(null);
        WebViewClient client = shadowOf(BrowserFragment.webView).getWebViewClient();
        // A blocked host gets an empty body, so the first read returns -1.
        assertEquals(-1, client.shouldInterceptRequest(BrowserFragment.webView,
                request("https://ad.doubleclick.net/x.js")).getData().read());
        // Other hosts get null, which lets the WebView load them itself.
        assertNull(client.shouldInterceptRequest(BrowserFragment.webView, request("https://example.com/")));
        // With the switch off, blocked hosts also get null.
        sg2.u0("switch_block_ads", false);
        assertNull(client.shouldInterceptRequest(BrowserFragment.webView, request("https://ad.doubleclick.net/x.js")));
    }

    @Test
    public void theBookmarkButtonAddsThePageOnce() {
        HomeActivity activity = openBrowser("https://example.com/a");
        activity.findViewById(R.id.img_bookmark).performClick();
        // The second click adds nothing, because the page is already stored.
        activity.findViewById(R.id.img_bookmark).performClick();
        assertEquals("[\"https://example.com/a\"]", sg2.R("web_link", null));
        assertEquals("[\"https://example.com/a\"]", sg2.R("web_title", null));
        // a page with no title yet is kept with a blank one
        BrowserFragment.webView = new WebView(activity);
        BookmarkDialogs.addBookmark(activity, "https://example.com/b");
        assertEquals("[\"https://example.com/a\",\"\"]", sg2.R("web_title", null));
    }

    @Test
    public void typedTextIsSearchedWithTheChosenEngineAndAnAddressIsOpened() {
        HomeActivity activity = openBrowser(null);
        // The engine is chosen by its display string from resources.
        sg2.w0("selected_search_engine", activity.getString(R.string.duckduckdo));
        EditText address = activity.findViewById(R.id.edt_address);
        address.setText("cute cats");
        // Text that is not an address is searched, with the space encoded as %20.
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://duckduckgo.com/?q=cute%20cats", shadowOf(BrowserFragment.webView).getLastLoadedUrl());
        address.setText("https://example.com/b");
        // An address is loaded as typed.
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/b", shadowOf(BrowserFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void theDownloadButtonHandsThePageToTheQualityDialog() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/pdf").setBody("%PDF"));
        HomeActivity activity = openBrowser(server.url("/doc.pdf").toString());
        activity.findViewById(R.id.img_download).performClick();
        // The served page is a PDF; the test passes once the dialog with the tag
        // QualityChooserDialog appears.
        BookmarkTest.waitFor(() -> activity.getFragmentManager().findFragmentByTag("QualityChooserDialog") != null);
        server.shutdown();
    }

    @Test
    public void afterBackTheBrowserInFrontHasTheLiveWebViewAndANewTabsDownloadAndStarButtonsDoNothing() throws Exception {
        // On the home tab with no page, the download and bookmark buttons change nothing, and the
        // bookmark list shows its empty view.
        HomeActivity activity = openBrowser(null); // the home tab: no page yet
        activity.findViewById(R.id.img_download).performClick();
        activity.findViewById(R.id.img_bookmark).performClick();
        assertNull(sg2.R("web_link", null));
        BookmarkDialogs.showBookmarks(activity);
        BookmarkTest.waitFor(() -> BookmarkDialogs.emptyView.getVisibility() == View.VISIBLE);
        HomeActivity.showFragment(activity, HistoryFragment.class.getName(), "history");
        AppSession.getInstance().pendingUrl = "https://example.com/b";
        HomeActivity.showFragment(activity, BrowserFragment.class.getName(), "search");
        shadowOf(Looper.getMainLooper()).idle();
        // After two backs, the fragment in front must own the static webView, so an address typed
        // into its field loads in the view that is shown.
        activity.onBackPressed();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserFragment front = (BrowserFragment) activity.getFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertSame(front.getView().findViewById(R.id.web_view), BrowserFragment.webView);
        front.addressField.setText("https://example.com/c");
        front.addressField.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com/c", shadowOf(BrowserFragment.webView).getLastLoadedUrl());
    }
}
