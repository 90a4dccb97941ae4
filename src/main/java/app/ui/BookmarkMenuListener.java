/*
 * Acts on a choice in the long-press bookmark menu by its index: open the link, share it, copy it,
 * or confirm and then remove it. It keeps the list dialog, the fragment that was current at
 * long-press time, the bookmark map with title and link keys, and the activity that supplies
 * resources and the context for sharing and copying.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import app.browser.BrowserFragment;
import app.model2.AppSession;

import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

import java.util.Map;

public class BookmarkMenuListener implements DialogInterface.OnClickListener {

    /**
     * The bookmark list dialog, distinct from the menu dialog that onClick receives as its
     * argument.
     */
    public final AlertDialog dialog;
    /**
     * Captured when the menu was built, so a fragment change after that is not seen here.
     */
    public final Fragment fragment;
    public final Map bookmark;
    public final Activity activity;
    public final ArrayAdapter adapter;

    public BookmarkMenuListener(
            ArrayAdapter adapter,
            AlertDialog dialog,
            Fragment fragment,
            Map bookmark,
            Activity activity
    ) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.fragment = fragment;
        this.bookmark = bookmark;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String item = (String) adapter.getItem(which);
        // Opening also closes the list dialog, then loads the link in the current WebView or
        // routes it through AppSession.pendingUrl, the same way a tap on the list does.
        if (which == 0) {
            this.dialog.dismiss();
            if (fragment instanceof BrowserFragment) {
                if (BrowserFragment.webView != null) {
                    BrowserFragment.webView.loadUrl((String) bookmark.get("link"));
                }
            } else {
                AppSession.getInstance().pendingUrl = (String) bookmark.get("link");
                HomeActivity.showFragment(this.activity, BrowserFragment.class.getName(), "search");
            }
        } else if (which == 1) { //share
            DialogHelper.shareLink(activity, (String) bookmark.get("link"));
        } else if (which == 2) { //copy link
            DialogHelper.copyLink(activity, (String) bookmark.get("link"));
        } else if (which == 3) {

            // Removal asks first: Yes passes link and title to DeleteBookmarkListener, while No
            // only closes the prompt.
            Activity activity = this.activity; //invoking activity
            String titleName = (String) bookmark.get("title");
            String titleLink = (String) bookmark.get("link");

            //prompt user
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getResources().getString(R.string.delete))
                    .setMessage(activity.getResources().getString(R.string.delete_bookmark))
                    .setPositiveButton(
                            activity.getResources().getString(R.string.yes),
                            new DeleteBookmarkListener(titleLink, titleName, activity)
                    )
                    .setNegativeButton(
                            activity.getResources().getString(R.string.no),
                            new DismissListener()
                    )
                    .show();

        }
        // The menu dialog closes for every choice; the list dialog stays open except after the
        // open choice.
        dialog.dismiss();
    }
}
