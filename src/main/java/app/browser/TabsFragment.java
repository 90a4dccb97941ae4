/*
 * Lists the non-private tabs from TabDatabase in a RecyclerView and keeps the selected-tab id in
 * step with clicks and deletions. loadTabs refills the shared tabs list from rows with is_private
 * = 0 and notifies TabAdapter. The anonymous TabListener opens a tab through HomeActivity, or
 * deletes it after moving the selection to the next or previous tab. When the last tab is deleted,
 * a fresh home tab replaces it.
 */
package app.browser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class TabsFragment extends Fragment {
    public RecyclerView tabRecycler;
    public TabAdapter adapter;

    /**
     * Given to TabAdapter and refilled in place by loadTabs, so the adapter and this fragment work
     * on one object.
     */
    public List<Download> tabs = new ArrayList<>();

    public TabDatabase database;

    public TabListener tabListener = new TabListener() {
        @Override
        public void onTabClicked(Download download, int position) {
            // Passes selected_tab_id and the tab's id to sg2.v0, redraws all rows, then asks
            // HomeActivity to apply the tab.
            sg2.v0("selected_tab_id", download.id);

            adapter.notifyDataSetChanged();

            ((HomeActivity) getActivity()).applyTab(download);
        }

        @Override
        public void onTabDeleted(Download download, int position) {
            // Only runs when sg2.N's value for selected_tab_id equals this tab's id. Deleting C
            // from [A, B, C] picks B, deleting A picks B, and a lone tab is replaced by a new home
            // tab.
            if (sg2.N("selected_tab_id", 1) == download.id) {
                int index = tabs.indexOf(download);

                if (index != -1) {
                    if (index == 0) {
                        if (tabs.size() == 1) {
                            sg2.v0("selected_tab_id", -1);

                            // Loaded before deleteTab below, so the old row is still in the list
                            // until the id loop removes it.
                            database.insertHomeTab();

                            loadTabs();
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

            // Matching by id rather than by object still finds an equal-id entry from a different
            // instance.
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

        // Tabs load only here, after a lone-tab delete, and after the new-tab button;
        // onViewCreated does not load them.
        loadTabs();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        tabRecycler = v.findViewById(com.raldelia.tubevideodownloader.R.id.recycler_tab);

        database = new TabDatabase(requireContext());
        adapter = new TabAdapter(requireContext(), tabs, tabListener);
        tabRecycler.setAdapter(adapter);

        v.findViewById(com.raldelia.tubevideodownloader.R.id.btn_new_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new row loads last, and opening it selects it.
                database.insertHomeTab();
                loadTabs();
                tabListener.onTabClicked(tabs.get(tabs.size() - 1), tabs.size() - 1);
            }
        });
    }

    public final void loadTabs() {
        tabs.clear();

        SQLiteDatabase db = database.getReadableDatabase();
        List<Download> loaded = new ArrayList<>();
        Cursor cursor = db.query("tabs", null, "is_private = 0 ", null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Each of the five columns must exist, or getColumnIndexOrThrow throws.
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

        // If sg2.N yields -1, the last loaded row's id becomes the selection.
        if (sg2.N("selected_tab_id", 1) == -1)
            sg2.v0("selected_tab_id", tabs.get(tabs.size() - 1).id);

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.raldelia.tubevideodownloader.R.layout.fragment_tab, container, false);

        return v;
    }
}
