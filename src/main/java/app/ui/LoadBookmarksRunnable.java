/*
 * Rebuilds the bookmark list on the UI thread from the two stored JSON arrays, pairing them by
 * index into title and link maps for BookmarkAdapter.
 */
package app.ui;

import android.view.View;

import app.adapters.BookmarkAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import e.f.b.b.h.a.sg2;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadBookmarksRunnable implements Runnable {
    public final BookmarkDialogs.LoadBookmarksTask task;

    public LoadBookmarksRunnable(BookmarkDialogs.LoadBookmarksTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String links = sg2.R("web_link", null);
        String titles = sg2.R("web_title", null);

        // The task's list is replaced on each run, so a refresh never keeps old entries.
        task.bookmarks = new ArrayList<>();

        if (links != null && titles != null) {
            Gson gson = new Gson();
            ArrayList<String> links_array = gson.fromJson(links, new TypeToken<ArrayList<String>>() {
            }.getType());
            ArrayList<String> titles_array = gson.fromJson(titles, new TypeToken<ArrayList<String>>() {
            }.getType());

            HashMap<String, String> btarray;
            // Titles are read at the same index as links, so the titles array must be at least as
            // long as the links array.
            for (int count = 0; count < links_array.size(); count++) {
                btarray = new HashMap<>();
                // An empty title becomes Bookmark plus its 1-based position, so an empty title at
                // index 2 shows as Bookmark 3.
                btarray.put("title", titles_array.get(count).length() == 0 ? "Bookmark " + (count + 1) : titles_array.get(count));
                btarray.put("link", links_array.get(count));
                task.bookmarks.add(btarray);

            }

            BookmarkAdapter adapterBookmark = new BookmarkAdapter(task.activity, task.bookmarks);
            BookmarkDialogs.bookmarkList.setAdapter(adapterBookmark);
        }

        // With no adapter or an empty one the ListView shows emptyView, otherwise it hides it.
        BookmarkDialogs.emptyView.setVisibility(View.VISIBLE);
        BookmarkDialogs.bookmarkList.setEmptyView(BookmarkDialogs.emptyView);
    }
}
