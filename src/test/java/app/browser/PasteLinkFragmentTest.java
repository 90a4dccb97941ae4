/*
 * Exercises the paste-link screen under Robolectric, with a MockWebServer answering for each
 * extractor's site. Service addresses are pointed at the server by key, then links are typed and
 * submitted. The test then waits for the loading dialog, the quality chooser or the field's error.
 * Responses are queued in the order requests will be made, and until polls the main looper so
 * callbacks from network threads are delivered. A second test calls dispatch directly and checks
 * only which path each kind of link requests.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

import app.ui.dialog.QualityChooserDialog;

import e.f.b.b.h.a.sg2;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The paste-link screen as Home opens it for Twitter: how-to steps, the link field, and the link
 * handed to its extractor (the twdown page served by MockWebServer).
 */
@RunWith(ProvidersFirstRunner.class)
public class PasteLinkFragmentTest {
    /**
     * One server per test instance, shut down after each test by stop.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Polls done up to 1000 times, sleeping 10 ms and idling the main looper between checks. It
     * waits about ten seconds at most and returns quietly on timeout, leaving the next assertion
     * to fail.
     */
    static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPastedLinkReachesTheQualityDialogOrTheFieldsError() throws Exception {
        server.start();
        // The twdown_url key is given the server's root, so the Twitter extractor's request lands
        // on the queued pages.
        sg2.w0("twdown_url", server.url("/").toString());
        DialogHelper.loading = null; // the static may hold another test's dialog
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup sites = activity.findViewById(R.id.home_recycler);
        // Clicks every row whose name reads Twitter; Home then puts the paste-link screen in the
        // nav host.
        for (int i = 0; i < sites.getChildCount(); i++) {
            if (((TextView) sites.getChildAt(i).findViewById(R.id.txt_site_name)).getText().toString().equals("Twitter")) {
                sites.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        PasteLinkFragment fragment = (PasteLinkFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Three how-to steps are shown for Twitter.
        assertEquals(3, fragment.howToRecyclerView.getChildCount());
        View button = fragment.getView().findViewById(R.id.btn_get_link);

        // With the field empty the click sets the error and opens no loading dialog.
        button.performClick();
        assertEquals("Please paste a link", fragment.linkInputLayout.getError().toString());
        assertNull(DialogHelper.loading);

        // A page with a thumbnail image and a table whose row links to a.mp4 in its fourth cell;
        // that link becomes the first stream.
        server.enqueue(new MockResponse().setBody("<img class=img-thumbnail src=img.jpg><table class=table><tr><td></td><td></td>"
                + "<td></td><td><a href=a.mp4>go</a></td></tr></table>"));
        fragment.linkEditText.setText("https://twitter.com/a/status/1");
        button.performClick();
        // The valid submit clears the error left by the empty click, and the loading dialog shows
        // while the request is out.
        assertNull(fragment.linkInputLayout.getError());
        assertTrue(DialogHelper.loading.isShowing());
        // The quality chooser is added from the network callback, so the test polls for it.
        until(() -> activity.getFragmentManager().findFragmentByTag("QualityChooserDialog") != null);
        QualityChooserDialog dialog = (QualityChooserDialog) activity.getFragmentManager().findFragmentByTag("QualityChooserDialog");
        assertEquals("https://twitter.com/a/status/1", dialog.downloadDetails.url);
        assertEquals("a.mp4", dialog.downloadDetails.streams.get(0).url);
        // Once the chooser opens the loading dialog is gone, and exactly one request was made.
        assertNull(DialogHelper.loading);
        assertEquals(1, server.getRequestCount());

        dialog.dismiss();
        // The same Twitter link is submitted again; a page without the table gives the unsupported
        // error and no chooser.
        server.enqueue(new MockResponse().setBody("<p>no video here</p>"));
        button.performClick();
        until(() -> fragment.linkInputLayout.getError() != null);
        assertEquals("This link is not supported", fragment.linkInputLayout.getError().toString());
        assertNull(DialogHelper.loading);
        assertNull(activity.getFragmentManager().findFragmentByTag("QualityChooserDialog"));

        sg2.w0("okvid_url", server.url("/").toString()); // a not-found page: no answer comes
        server.enqueue(new MockResponse().setResponseCode(404));
        fragment.linkEditText.setText("https://m.ok.ru/video/1");
        button.performClick();
        // Back on the loading dialog closes it while the request is still unanswered.
        DialogHelper.loading.onBackPressed();
        assertFalse(DialogHelper.loading.isShowing());
    }

    @Test
    public void dispatchAsksTheServiceOfTheLinksSite() throws Exception {
        server.start();
        // Each service key points at the same server, so one queue answers all three routes.
        for (String key : new String[]{"okvid_url", "pscp_url", "api_base_url"}) {
            sg2.w0(key, server.url("/").toString());
        }
        // Pairs of link and expected request path. The m.ok.ru link is asked for in its ok.ru
        // form, URL-encoded, and the pscp.tv link is encoded as is. Any other site goes to dd.php
        // with the link unencoded.
        String[][] routes = {{"https://m.ok.ru/video/1", "/?url=https%3A%2F%2Fok.ru%2Fvideo%2F1"},
                {"https://www.pscp.tv/w/1", "/?url=https%3A%2F%2Fwww.pscp.tv%2Fw%2F1"},
                {"https://site.example/v/1", "/dd.php?videourl=https://site.example/v/1"}};
        for (String[] route : routes) {
            server.enqueue(new MockResponse());
            // No activity and a listener that ignores the answer, since only the request is
            // checked; the empty queued reply lets each call finish.
            PasteLinkFragment.dispatch(null, route[0], v -> { });
            // takeRequest waits up to five seconds and returns null on timeout, which makes
            // getPath throw.
            assertEquals(route[1], server.takeRequest(5, TimeUnit.SECONDS).getPath());
        }
    }
}
