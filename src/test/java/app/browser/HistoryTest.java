/*
 * Drives the history list inside a HomeActivity under Robolectric. Two entries go in under
 * history_list, a long click marks a row, and long presses on the first row pick menu items that
 * copy, remove and open an entry. The helper and the test share the fragment and the main looper.
 * The looper must be idled after each step so rows are laid out and dialogs and fragment changes
 * take effect.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;

import e.f.b.b.h.a.sg2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(ProvidersFirstRunner.class)
public class HistoryTest {

    /** A press held on the first row, as the list hands it to its touch listeners, then a menu item. */
    static void longPressAndPick(HistoryFragment f, int item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the rows out
        View row = f.historyRecyclerView.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // No up event follows, so the press stays held while the looper runs on. The point is 5
        // pixels inside the row's top-left corner.
        f.historyRecyclerView.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                row.getLeft() + 5, row.getTop() + 5, 0));
        // A second of looper time lets the held press become a long press, which opens the menu
        // dialog the next line picks from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Item is the menu index: the test uses 2 to copy, 3 to remove and 0 to open.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEntryCanBeCopiedRemovedAndOpened() {
        sg2.w0("history_list", "[{\"key\":\"Example\",\"value\":\"https://example.com/a\"},"
                + "{\"key\":\"Other\",\"value\":\"https://other.org/\"}]");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.showFragment(activity, HistoryFragment.class.getName(), "history");
        shadowOf(Looper.getMainLooper()).idle();
        HistoryFragment f = (HistoryFragment) activity.getFragmentManager().findFragmentByTag("history");
        // Both entries show as rows, with Example first.
        assertEquals(2, f.historyRecyclerView.getChildCount());
        View first = f.historyRecyclerView.getChildAt(0);
        // A long click on the row itself marks it, which the light gray background checks.
        first.performLongClick();
        assertEquals(f.getResources().getColor(R.color.light_gray),
                ((ColorDrawable) f.historyRecyclerView.getChildAt(0).getBackground()).getColor());

        // Index 2 on the first row, Example, puts its link on the clipboard.
        longPressAndPick(f, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Index 3 removes Example from the stored list, which reads back as JSON holding only
        // Other, and from the rows.
        longPressAndPick(f, 3);
        assertEquals("[{\"key\":\"Other\",\"value\":\"https://other.org/\"}]", sg2.R("history_list", null));
        assertEquals(1, f.historyRecyclerView.getChildCount());

        // With Example gone the first row is Other, so index 0 opens its link in the browser's
        // WebView.
        longPressAndPick(f, 0);
        assertEquals("https://other.org/", shadowOf(BrowserFragment.webView).getLastLoadedUrl());
        // Calling onPageFinished on the view's own client ends the load the way a real page would,
        // which is what adds the visit.
        shadowOf(BrowserFragment.webView).getWebViewClient().onPageFinished(BrowserFragment.webView, "https://other.org/");
        activity.onBackPressed(); // the list comes back with the visit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, f.historyRecyclerView.getChildCount());
    }
}
