/*
 * Saves bookmarks and shows them in a dialog. Bookmarks are two JSON string arrays under the keys
 * web_link and web_title, obtained from sg2.R and passed to sg2.w0; entry i of one matches entry i
 * of the other. showBookmarks inflates the dialog, puts its list and empty view into the static
 * fields and starts LoadBookmarksTask to fill that list. A tap opens a bookmark, and a long press
 * hands it to BookmarkMenuListener. The static fields must be set before the task's runnable runs.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.browser.BrowserFragment;
import app.model2.AppSession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;

import e.f.b.b.h.a.sg2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BookmarkDialogs {

    /**
     * Set by showBookmarks and read by LoadBookmarksRunnable, so only the list of the dialog shown
     * last gets filled or refreshed.
     */
    public static ListView bookmarkList;
    public static LinearLayout emptyView;

    /**
     * Appends url and the current page title unless url is already stored; the toast shows either
     * way. Example: links ["a"] and titles ["A"], adding "b" on a page titled " B ", gives
     * ["a","b"] and ["A","B"].
     */
    public static void addBookmark(Activity activity, String url) {
        String links = sg2.R("web_link", null);
        String titles = sg2.R("web_title", null);

        // Both strings are needed for this branch; if either is null, the else branch writes fresh
        // one-element arrays under both keys.
        if (links != null && titles != null) {
            Gson gson = new Gson();
            ArrayList<String> links_array = gson.fromJson(links, new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList<String> titles_array = gson.fromJson(titles, new TypeToken<ArrayList<String>>() {
            }.getType());

            // The duplicate check is an exact string match on the url alone, so a changed page
            // title never adds a second entry.
            if (!links_array.contains(url)) {
                links_array.add(url);
                // Link and title are appended together so the arrays keep equal length and order;
                // a null page title becomes an empty string, shown later as Bookmark N.
                titles_array.add(Objects.toString(BrowserFragment.webView.getTitle(), "").trim());

                String all_links = new Gson().toJson(links_array);
                sg2.w0("web_link", all_links);
                String all_titles = new Gson().toJson(titles_array);
                sg2.w0("web_title", all_titles);
            }

        } else {
            //if you are saving your favorite link for the first time
            String all_links;
            String all_titles;

            ArrayList<String> links_array = new ArrayList<>();
            ArrayList<String> titles_array = new ArrayList<>();

            //You must convert the arrays to string before saving
            links_array.add(url);
            titles_array.add(Objects.toString(BrowserFragment.webView.getTitle(), ""));

            all_links = new Gson().toJson(links_array);
            sg2.w0("web_link", all_links);

            all_titles = new Gson().toJson(titles_array);
            sg2.w0("web_title", all_titles);

        }

        Toast.makeText(activity, activity.getResources()
                .getString(R.string.bookmarked), Toast.LENGTH_SHORT).show();

    }

    /**
     * Builds and shows the bookmark dialog; context must be an AppCompatActivity, because both
     * list handlers cast it to find the fragment in nav_host_fragment.
     */
    public static void showBookmarks(final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_bookmarked_site, null);
        // These go into static fields before the load task starts, since its runnable finds the
        // views only there.
        bookmarkList = view.findViewById(R.id.listView);
        emptyView = view.findViewById(R.id.emptyList);
        builder.setView(view);

        // Filling the list is deferred to LoadBookmarksTask, whose runnable sets the adapter later
        // on the UI thread.
        new LoadBookmarksTask(context).execute();

        final AlertDialog alertDialog = builder.create();
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background inset by 20 pixels on each side leaves a visible margin around
        // the dialog content.
        InsetDrawable inset = new InsetDrawable(back, 20);
        alertDialog.getWindow().setBackgroundDrawable(inset);
        alertDialog.setCanceledOnTouchOutside(false);

        // The window takes the full width and height of the default display in pixels and is
        // anchored to the top right.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        float deviceWidth = displayMetrics.widthPixels;
        float deviceHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alertDialog.getWindow().getAttributes());
        params.width = (int) deviceWidth;
        params.height = (int) deviceHeight;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        alertDialog.getWindow().setAttributes(params);

        alertDialog.show();

        // A tap closes the dialog, then loads the link in the static BrowserFragment.webView if
        // the browser is the current fragment, or else stores it in AppSession.pendingUrl and
        // switches to BrowserFragment.
        bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialog.dismiss();
                Object object = bookmarkList.getAdapter().getItem(position);
                // Items are the title and link maps built by LoadBookmarksRunnable; any other item
                // type is ignored, with the dialog already closed.
                if (object instanceof Map) {
                    Map data = (Map) object;

                    Fragment currentFragment = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
                    if (currentFragment instanceof BrowserFragment) {
                        // If the browser is current but its WebView is null, the tap only closes
                        // the dialog.
                        if (BrowserFragment.webView != null) {
                            BrowserFragment.webView.loadUrl((String) data.get("link"));
                        }
                    } else {
                        AppSession.getInstance().pendingUrl = (String) data.get("link");
                        HomeActivity.showFragment(context, BrowserFragment.class.getName(), "search");
                    }
                }
            }
        });

        // A long press opens a four-item menu for that bookmark; returning true consumes the event
        // so the tap listener does not fire as well.
        bookmarkList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = bookmarkList.getAdapter().getItem(position);
                if (object instanceof Map) {
                    Map data = (Map) object;

                    //show context menu
                    Activity activity = context;
                    // The list dialog is copied into listDialog because the builder declared below
                    // reuses the name alertDialog, and BookmarkMenuListener needs the list dialog
                    // to close it.
                    AlertDialog listDialog = alertDialog;
                    Fragment fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

                    //launch custom context menu
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle(activity.getResources().getString(R.string.bookmarks));
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);

                    //add menu items
                    adapter.add(activity.getResources().getString(R.string.open_link_in_tab));
                    adapter.add(activity.getResources().getString(R.string.share));
                    adapter.add(activity.getResources().getString(R.string.copy_link));
                    adapter.add(activity.getResources().getString(R.string.remove_bookmark));

                    BookmarkMenuListener bookMenuListener = new BookmarkMenuListener(
                            adapter,
                            listDialog,
                            fragment,
                            data,
                            activity
                    );

                    alertDialog.setAdapter(adapter, bookMenuListener);

                    alertDialog.show();
                }
                return true;
            }
        });

    }

    /**
     * doInBackground only posts LoadBookmarksRunnable to the UI thread, so JSON parsing and
     * adapter setup all run there; that runnable fills bookmarks.
     */
    public static class LoadBookmarksTask extends AsyncTask<String, Integer, Void> {

        public Activity activity;
        public ArrayList<HashMap<String, String>> bookmarks;

        public LoadBookmarksTask(Activity context) {
            this.activity = context;
        }

        @Override
        public Void doInBackground(String... strings) {
            activity.runOnUiThread(new LoadBookmarksRunnable(this));
            return null;
        }
    }
}
