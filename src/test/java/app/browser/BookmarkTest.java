/*
 * Drives the bookmark dialog end to end in Robolectric. A stored bookmark is listed and fetches
 * its icon through a MockWebServer icon service. A tap opens it in the browser. A long press, a
 * menu item and a confirmation remove it from both stored lists. waitFor polls while idling the
 * main looper, because loading and icon fetching finish off the main thread.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.ui.BookmarkDialogs;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;

import e.f.b.b.h.a.sg2;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(ProvidersFirstRunner.class)
public class BookmarkTest {

    /** The list loads on an AsyncTask and the icon on AsyncHttpClient's threads; both report to the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 tries 20 ms apart, about ten seconds, idling the looper each time so posted
        // results run; the final assert fails the test if time ran out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aBookmarkShowsItsIconOpensAndIsRemovedAfterConfirming() throws Exception {
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // A 7x7 PNG, so the icon that loads can be recognized by its width.
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any request gets JSON that points at the local PNG file.
                return new MockResponse().setBody("{\"icons\":[{\"url\":\"" + icon.getPath() + "\"}]}");
            }
        });
        server.start();
        // The preferences are written before the activity starts, so it reads them.
        sg2.w0("icon_service_url", server.url("/allicons.json?url=").toString());
        sg2.w0("web_link", "[\"https://site.test/page?a=1\"]");
        // A blank title is shown as "Bookmark 1".
        sg2.w0("web_title", "[\"\"]");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        BookmarkDialogs.showBookmarks(activity);
        waitFor(() -> BookmarkDialogs.bookmarkList.getChildCount() == 1);
        View row = BookmarkDialogs.bookmarkList.getChildAt(0);
        assertEquals("Bookmark 1", ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
        ImageView image = row.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 7);
        // Once decoded, the request path is the service path with the bookmark's page url
        // appended.
        assertEquals("/allicons.json?url=https://site.test/page?a=1", URLDecoder.decode(server.takeRequest().getPath(), "UTF-8"));

        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // A tap closes the dialog and loads the page in the browser's WebView.
        BookmarkDialogs.bookmarkList.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isShowing());
        assertEquals("https://site.test/page?a=1", shadowOf(BrowserFragment.webView).getLastLoadedUrl());

        BookmarkDialogs.showBookmarks(activity);
        waitFor(() -> BookmarkDialogs.bookmarkList.getChildCount() == 1);
        BookmarkDialogs.bookmarkList.getOnItemLongClickListener().onItemLongClick(BookmarkDialogs.bookmarkList, null, 0, 0);
        // Menu item 3 opens a confirmation; until it is confirmed, the stored list stays
        // unchanged.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"https://site.test/page?a=1\"]", sg2.R("web_link", null));
        // Confirming empties both stored lists and shows the empty view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> BookmarkDialogs.emptyView.isShown());
        assertEquals("[]", sg2.R("web_link", null));
        assertEquals("[]", sg2.R("web_title", null));
        server.shutdown();
    }
}
