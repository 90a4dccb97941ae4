/*
 * Carries out one choice from the history long-press menu for a single KeyValue entry. onClick
 * first clears the adapter's selected position and the row highlight. Then, by index, it opens the
 * address in the browser, shares it, copies it, or removes the entry. Opening works by leaving the
 * address in AppSession.pendingUrl, which BrowserFragment.onCreateView then reads.
 */
package app.browser;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import app.model2.AppSession;
import app.model2.KeyValue;

import com.raldelia.tubevideodownloader.activity.HomeActivity;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

/**
 * The history long-press menu, in ItemClickListener's order: 0 open, 1 share, 2 copy, 3 remove.
 */
public class TabMenuClickListener implements DialogInterface.OnClickListener {
    public final HistoryFragment fragment;
    public final ArrayAdapter<String> adapter;
    public final LinearLayout row;
    public final KeyValue item;

    public TabMenuClickListener(HistoryFragment fragment, ArrayAdapter<String> adapter, LinearLayout row, KeyValue item) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.row = row;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The long-pressed row loses its highlight once a choice is made.
        fragment.adapter.selectedPosition = -1;
        row.setBackgroundColor(Color.WHITE);
        if (which == 0) {
            // Stored for the browser fragment that the next line switches to.
            AppSession.getInstance().pendingUrl = item.value;
            // Switches the activity to the browser under the tag "search".
            HomeActivity.showFragment(fragment.getActivity(), BrowserFragment.class.getName(), "search");
        } else if (which == 1) {
            DialogHelper.shareLink(fragment.getActivity(), item.value);
        } else if (which == 2) {
            DialogHelper.copyLink(fragment.getActivity(), item.value);
        } else if (which == 3) {
            // List.remove drops only the first element equal to item; the shorter list is then
            // saved and the adapter redrawn.
            fragment.historyItems.remove(item);
            HistoryFragment.saveHistory(fragment.historyItems);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
