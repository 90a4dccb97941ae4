/*
 * Shows browsing history rows in a RecyclerView, where each KeyValue gives a title as key and a
 * URL as value. A long press on a row records its position in selectedPosition and rebinds every
 * row. Binding then paints the stored row light gray and all others white, so at most one row is
 * highlighted at a time.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldelia.tubevideodownloader.R;

import app.model2.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<KeyValue> items = new ArrayList<>();
    public Activity activity;
    /**
     * -1 matches no position, so no row is highlighted until the first long press.
     */
    public int selectedPosition = -1;

    public HistoryAdapter(Activity activity, List<KeyValue> items) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeyValue history = items.get(position);
        String url = history.value;
        // A null URL or title leaves whatever text the holder already showed.
        if (url != null)
            ((HistoryViewHolder) holder).urlView.setText(url);
        String title = history.key;
        if (title != null)
            ((HistoryViewHolder) holder).titleView.setText(title);

        ((HistoryViewHolder) holder).rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position is the value captured at bind time. Returning false leaves the long
                // press unconsumed, so other long-click handling still runs.
                selectedPosition = position;
                notifyDataSetChanged();
                return false;
            }
        });
        // The long-pressed row is highlighted
        ((HistoryViewHolder) holder).rowLayout.setBackgroundColor(selectedPosition == position ? activity.getResources().getColor(R.color.light_gray) : Color.WHITE);
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView urlView;
        public LinearLayout rowLayout;

        @SuppressLint("CutPasteId")
        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            urlView = itemView.findViewById(R.id.tv_url);
            rowLayout = itemView.findViewById(R.id.ll_home);

        }
    }
}
