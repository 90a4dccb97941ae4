/*
 * Checks the tab lists shown inside a HomeActivity. New tabs take increasing ids, and closing tabs
 * moves the selection kept under selected_tab_id. A page finished in a tab's WebView becomes that
 * tab's address, and private tabs get their own list. Each test builds a fresh activity through
 * show and acts on rows by adapter position.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.model2.Download;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;

import e.f.b.b.h.a.sg2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ProvidersFirstRunner.class)
public class TabsTest {

    /**
     * Builds and sets up the activity, shows the fragment class under tag tabs and idles the
     * looper so the fragment is attached before it is returned.
     */
    static android.app.Fragment show(Class<?> cls) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.showFragment(activity, cls.getName(), "tabs");
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag("tabs");
    }

    static void click(TabsFragment f, int position, int id) {
        // The row at position must be bound: findViewHolderForAdapterPosition gives null otherwise
        // and the click throws.
        f.tabRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /**
     * Joins tab ids with single spaces, so ids 1, 2 and 3 give "1 2 3". trim drops the trailing
     * space, and an empty list gives an empty string.
     */
    static String ids(java.util.List<Download> tabs) {
        StringBuilder sb = new StringBuilder();
        for (Download tab : tabs) {
            sb.append(tab.id).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void closingTheSelectedTabMovesTheSelectionAndTheLastMakesANewHomeTab() {
        TabsFragment f = (TabsFragment) show(TabsFragment.class);
        // A fresh activity starts with one tab, id 1.
        assertEquals("1", ids(f.tabs));
        f.getView().findViewById(R.id.btn_new_tab).performClick();
        f.getView().findViewById(R.id.btn_new_tab).performClick();
        assertEquals("1 2 3", ids(f.tabs));
        // The newest tab is the selected one.
        assertEquals(3, sg2.N("selected_tab_id", 1));

        click(f, 2, R.id.img_cancle); // the last one passes the selection back
        assertEquals("1 2", ids(f.tabs));
        assertEquals(2, sg2.N("selected_tab_id", 1));

        // Clicking a row's body selects that tab without closing it.
        click(f, 0, R.id.rl_tab);
        assertEquals(1, sg2.N("selected_tab_id", 1));
        click(f, 0, R.id.img_cancle); // the first one passes it on
        assertEquals("2", ids(f.tabs));
        assertEquals(2, sg2.N("selected_tab_id", 1));

        click(f, 0, R.id.img_cancle); // the only one: a new home tab takes its place
        // Ids keep counting: the new tab is 4, not 1, and it opens on the home page.
        assertEquals("4", ids(f.tabs));
        assertEquals(4, sg2.N("selected_tab_id", 1));
        assertEquals("Home page", f.tabs.get(0).url);
    }

    @Test
    public void aPageVisitedInATabShowsInTheListAfterBackAndOpensAgain() {
        TabsFragment f = (TabsFragment) show(TabsFragment.class);
        // Opening the tab shows the browser; the looper is idled so its WebView exists before the
        // finished page is reported.
        click(f, 0, R.id.rl_tab);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(BrowserFragment.webView).getWebViewClient().onPageFinished(BrowserFragment.webView, "https://example.com/t");
        // Going back returns to the list, which now shows the page as the tab's address, and
        // opening the tab again loads it.
        f.getActivity().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/t", f.tabs.get(0).url);
        click(f, 0, R.id.rl_tab);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/t", shadowOf(BrowserFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void aNewPrivateTabAppearsInThePrivateList() {
        PrivateTabsFragment f = (PrivateTabsFragment) show(PrivateTabsFragment.class);
        // The private list starts empty, so its empty view shows.
        assertEquals(View.VISIBLE, f.emptyView.getVisibility());
        f.getView().findViewById(R.id.btn_new_tab).performClick();
        // The new private tab gets id 2, after the regular tab 1 the activity already has, and it
        // becomes the selected tab.
        assertEquals("2", ids(f.tabs));
        assertTrue(f.tabs.get(0).isPrivate);
        assertEquals(View.GONE, f.emptyView.getVisibility());
        assertEquals(1, f.privateTabRecycler.getChildCount());
        assertEquals(2, sg2.N("selected_tab_id", 1));
    }
}
