/*
 * Shows the stored browsing history as a list and owns the static readHistory and saveHistory
 * helpers that the browser and the long-press menu also use. onViewCreated reads the list once
 * into historyItems, passes that list to the adapter, and attaches ItemClickListener with this
 * fragment. Menu actions that change historyItems therefore must save it and notify the adapter
 * themselves.
 */
package app.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HistoryAdapter;
import app.model2.KeyValue;
import app.ui.ItemClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import e.f.b.b.h.a.sg2;

import java.util.ArrayList;
import java.util.List;

/**
 * Visited pages from "history_list", a JSON list of KeyValue (key the title, value the URL).
 */
public class HistoryFragment extends Fragment {
    public RecyclerView historyRecyclerView;
    public HistoryAdapter adapter;

    /**
     * Passed to the adapter in onViewCreated; TabMenuClickListener removes entries from it, saves
     * it and calls notifyDataSetChanged.
     */
    public List<KeyValue> historyItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.raldelia.tubevideodownloader.R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        historyRecyclerView = v.findViewById(com.raldelia.tubevideodownloader.R.id.recycler_history);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        historyItems = readHistory();

        adapter = new HistoryAdapter(getActivity(), historyItems);
        historyRecyclerView.setAdapter(adapter);
        historyRecyclerView.addOnItemTouchListener(new ItemClickListener(getActivity(), historyRecyclerView, new FragmentCallbackHolder(this)));
    }

    /**
     * The stored list, newest first; empty when there is none. The browser adds to it too.
     */
    public static ArrayList<KeyValue> readHistory() {
        String history = sg2.R("history_list", null);
        if (history == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the KeyValue element type, which a plain class token would lose, so
        // Gson builds KeyValue objects.
        return new Gson().fromJson(history, new TypeToken<ArrayList<KeyValue>>() {
        }.getType());
    }

    public static void saveHistory(List<KeyValue> items) {
        // The whole list is serialized each time and replaces the previous value.
        sg2.w0("history_list", new Gson().toJson(items));
    }
}
