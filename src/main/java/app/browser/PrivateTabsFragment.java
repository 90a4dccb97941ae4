/*
 * Lists the private tabs stored in TabDatabase and keeps the selected-tab id in step with user
 * actions. loadPrivateTabs refills the shared tabs list from rows with is_private = 1, switches
 * between the list and an empty-state view, and notifies TabAdapter. It runs when the view is
 * created, on each resume, and after a tab is inserted. The anonymous TabListener given to the
 * adapter opens a tab through HomeActivity, or deletes it after moving the selection to a
 * neighbour.
 */
package app.browser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TabAdapter;
import app.callbacks.TabListener;
import app.db.TabDatabase;
import app.model2.Download;

import com.raldelia.tubevideodownloader.activity.HomeActivity;

import e.f.b.b.h.a.sg2;

import java.util.ArrayList;
import java.util.List;

public class PrivateTabsFragment extends Fragment {
    public RecyclerView privateTabRecycler;
    public LinearLayout emptyView;
    public TabAdapter adapter;

    /**
     * The same object is handed to TabAdapter; loading clears and refills it in place, and
     * deletion removes from it directly, instead of reassigning it.
     */
    public List<Download> tabs = new ArrayList<>();

    public TabDatabase database;

    public TabListener tabListener = new TabListener() {
        @Override
        public void onTabClicked(Download download, int position) {
            // Hands selected_tab_id and the tab's id to sg2.v0, then redraws every row and lets
            // HomeActivity apply the tab.
            sg2.v0("selected_tab_id", download.id);

            adapter.notifyDataSetChanged();

            ((HomeActivity) getActivity()).applyTab(download);
        }

        @Override
        public void onTabDeleted(Download download, int position) {
            // A neighbour is chosen only when sg2.N's value for selected_tab_id equals this tab's
            // id. At index 0 the next tab is chosen, elsewhere the previous one: deleting B from
            // [A, B, C] picks A, and deleting A picks B.
            if (sg2.N("selected_tab_id", 1) == download.id) {
                int index = tabs.indexOf(download);

                if (index != -1) {
                    if (index == 0) {
                        if (tabs.size() == 1) {
                            sg2.v0("selected_tab_id", -1);

                            // This reload runs before deleteTab below, so the refreshed list still
                            // holds the old row until the id loop drops it; loadPrivateTabs picks
                            // the last row's id when sg2.N yields -1.
                            database.insertPrivateHomeTab();

                            loadPrivateTabs();
                        } else {
                            sg2.v0("selected_tab_id", tabs.get(index + 1).id);

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        sg2.v0("selected_tab_id", tabs.get(index - 1).id);
                    }
                }
            }

            database.deleteTab(download);

            Download remove = null;

            // Matching by id finds the entry even when download is a different instance with the
            // same id; if several match, the last one wins.
            for (Download tab : tabs) {
                if (tab.id == download.id) {
                    remove = tab;
                }
            }

            tabs.remove(remove);

            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        loadPrivateTabs();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        privateTabRecycler = getView().findViewById(com.raldelia.tubevideodownloader.R.id.recycler_private_tab);
        emptyView = getView().findViewById(com.raldelia.tubevideodownloader.R.id.linear_no_private_tab);

        database = new TabDatabase(requireContext());
        adapter = new TabAdapter(requireContext(), tabs, tabListener);
        privateTabRecycler.setAdapter(adapter);

        getView().findViewById(com.raldelia.tubevideodownloader.R.id.btn_new_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new row loads last, and opening it selects it.
                database.insertPrivateHomeTab();
                loadPrivateTabs();
                tabListener.onTabClicked(tabs.get(tabs.size() - 1), tabs.size() - 1);
            }
        });

        loadPrivateTabs();
    }

    public final void loadPrivateTabs() {
        tabs.clear();

        SQLiteDatabase db = database.getReadableDatabase();
        List<Download> loaded = new ArrayList<>();
        Cursor cursor = db.query("tabs", null, "is_private = 1 ", null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent, so all five columns must exist in tabs.
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String lastUrl = cursor.getString(cursor.getColumnIndexOrThrow("last_url"));
                    String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                    boolean isPrivate = cursor.getInt(cursor.getColumnIndexOrThrow("is_private")) != 0;

                    loaded.add(new Download(id, title, lastUrl, image, isPrivate));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.close();

        tabs.addAll(loaded);

        // When sg2.N yields -1, the last loaded row's id is passed to sg2.v0 as the new selection.
        if (sg2.N("selected_tab_id", 1) == -1)
            sg2.v0("selected_tab_id", tabs.get(tabs.size() - 1).id);

        // The no-tabs view shows, and the recycler hides, only when the query returned no private
        // rows.
        if (tabs.isEmpty()) {
            privateTabRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            privateTabRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.raldelia.tubevideodownloader.R.layout.fragment_private_tab, container, false);

        return v;
    }
}
