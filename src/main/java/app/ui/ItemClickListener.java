/*
 * Touch listener for a RecyclerView that feeds touch events to a GestureDetector. A long press on
 * a row opens a history dialog with four actions handled by TabMenuClickListener. The Listener
 * passed in must be a FragmentCallbackHolder, because the long-press handler casts it and indexes
 * the fragment's historyRecyclerView and historyItems by the row position. Single taps are
 * detected but do nothing, and no event is ever consumed.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.FragmentCallbackHolder;
import app.browser.TabMenuClickListener;
import app.model2.KeyValue;

import com.raldelia.tubevideodownloader.R;

public class ItemClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Declares no methods; the long-press handler casts the instance to FragmentCallbackHolder to
     * reach the fragment.
     */
    public interface Listener {
    }

    public GestureDetector gestureDetector;
    public Listener listener;

    public ItemClickListener(final Context context, final RecyclerView recyclerView, final Listener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true lets gestureDetector.onTouchEvent report the tap to
                // onInterceptTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && listener != null) {
                    // The same position indexes both the view holder and historyItems, so the
                    // adapter and the list must stay in step.
                    int position = recyclerView.getChildPosition(view);
                    FragmentCallbackHolder callback = (FragmentCallbackHolder) listener;
                    View v = callback.fragment.historyRecyclerView.findViewHolderForAdapterPosition(position).itemView;
                    // The row's ll_home layout and its history item are both handed to
                    // TabMenuClickListener.
                    LinearLayout ll = v.findViewById(R.id.ll_home);
                    final KeyValue item = callback.fragment.historyItems.get(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(callback.fragment.getActivity());
                    builder.setTitle(callback.fragment.getResources().getString(R.string.history));
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(callback.fragment.getActivity(), android.R.layout.simple_list_item_1);
                    // The adapter given to TabMenuClickListener holds these four labels in this
                    // order.
                    arrayAdapter.add(callback.fragment.getResources().getString(R.string.open_link_in_tab));
                    arrayAdapter.add(callback.fragment.getResources().getString(R.string.share));
                    arrayAdapter.add(callback.fragment.getResources().getString(R.string.copy_link));
                    arrayAdapter.add(callback.fragment.getResources().getString(R.string.remove_history));
                    builder.setAdapter(arrayAdapter, new TabMenuClickListener(callback.fragment, arrayAdapter, ll, item));
                    builder.show();

                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View view = rv.findChildViewUnder(e.getX(), e.getY());
        // Because && short-circuits, touches that land on no child are never fed to the detector,
        // so long presses are tracked only over rows.
        if (view != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // a single tap has no action of its own
            rv.getChildPosition(view);
        }
        // Returning false never claims the gesture, so scrolling and child clicks go on as usual
        // and this class's onTouchEvent is not called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
