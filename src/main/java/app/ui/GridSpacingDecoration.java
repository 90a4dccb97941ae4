package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing around RecyclerView items for linear and grid layout managers.
 */

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public int layoutType;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;

        // layout type is determined on first use
        layoutType = -1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // The type is fixed on the first call; swapping layout managers later keeps the old type.
        if (layoutType == -1) {
            // determine layout type
            if (layoutManager instanceof GridLayoutManager) {
                layoutType = 2;
            } else if (layoutManager.canScrollHorizontally()) {
                layoutType = 0;
            } else {
                layoutType = 1;
            }
        }


        if (layoutType == 0) {
            // right spacing only after the last item
            outRect.left = spacing;
            outRect.right = (position == itemCount - 1) ? spacing : 0;
            outRect.bottom = spacing;
            outRect.top = spacing;
        } else if (layoutType == 1) {
            // bottom spacing only after the last item
            outRect.bottom = (position == itemCount - 1) ? spacing : 0;
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
        } else if (layoutType == 2) {
            // grid
            if (!(layoutManager instanceof GridLayoutManager)) {
                // A cached grid type with a non-grid manager leaves outRect untouched.
                return;
            }
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            int spanCount = gridLayoutManager.getSpanCount();
            // Row count; for example, 7 items in 3 spans gives 7 / 3 = 2, then 3 for the partial
            // row.
            int rows = itemCount / spanCount;

            if (itemCount % spanCount != 0) {
                // a partial last row adds one more row
                rows = rows + 1;
            }
            outRect.left = spacing;
            // Right spacing goes only on the last column, for example positions 2, 5 and 8 with 3
            // spans.
            outRect.right = (position % spanCount) == (spanCount - 1) ? spacing : 0;
            outRect.top = spacing;
            outRect.bottom = ((position / spanCount) == rows - 1) ? spacing : 0;
        }
    }
}
