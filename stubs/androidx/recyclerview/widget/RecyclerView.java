// Stand-in for androidx.recyclerview.widget.RecyclerView: a ViewGroup that makes and binds one holder per
// adapter position (bound again on every notifyDataSetChanged) and lays them out as a list or a grid, with the
// item decorations' offsets and the item touch listeners. A vertical drag scrolls it within its content; no
// recycling, flinging or animation.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Rebinds every position at once; RecyclerView only marks the data changed and rebinds
            // at its next layout.
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            // Accepts a null itemView, which RecyclerView's ViewHolder rejects with
            // IllegalArgumentException.
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /**
     * Only offsets are applied; this stub never draws decorations, while RecyclerView also calls
     * their onDraw and onDrawOver.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class LayoutManager {
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    /**
     * This stub never calls onRequestDisallowInterceptTouchEvent; RecyclerView passes each
     * requestDisallowInterceptTouchEvent on to its listeners.
     */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    private OnItemTouchListener activeTouchListener;
    private final List<Rect> offsets = new ArrayList<>();
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        holders.clear();
        bindAll();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        // A holder of the same view type at the same position is bound again, as RecyclerView reuses it
        List<ViewHolder> old = new ArrayList<>(holders);
        removeAllViews();
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // A holder is made and bound for every position, not only for those on screen as in
        // RecyclerView.
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = position < old.size() && old.get(position).viewType == viewType
                    ? old.get(position) : adapter.onCreateViewHolder(this, viewType);
            holder.viewType = viewType;
            // The position is known to the holder before it is bound.
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
    }

    @Deprecated
    public int getChildPosition(View child) {
        return getChildViewHolder(child).getAdapterPosition();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float left = child.getLeft() + child.getTranslationX();
            // Children keep their places and the view itself scrolls, unlike RecyclerView, which
            // moves its children, so getTop here is measured within the whole content.
            float top = child.getTop() + child.getTranslationY() - getScrollY();
            if (x >= left && x <= left + child.getWidth() && y >= top && y <= top + child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    private int spanCount() {
        // With no layout manager, items are still laid out as one span; RecyclerView lays out
        // nothing until one is set.
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        State state = new State();
        state.itemCount = adapter == null ? 0 : adapter.getItemCount();
        offsets.clear();
        int spans = spanCount();
        // Cells get width / spans with the remainder unused (100 px over 3 spans gives cells of
        // 33, with 1 px left), where GridLayoutManager spreads the remainder over the spans.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Rows take the list's width, a grid cell its share.
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width / spans), MeasureSpec.getMode(widthMeasureSpec));
        int used = 0;
        int across = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect offset = new Rect();
            for (ItemDecoration decoration : decorations) {
                Rect r = new Rect();
                decoration.getItemOffsets(r, child, this, state);
                offset.left += r.left;
                offset.top += r.top;
                offset.right += r.right;
                offset.bottom += r.bottom;
            }
            offsets.add(offset);
            int extraX = offset.left + offset.right + lp.leftMargin + lp.rightMargin;
            int extraY = offset.top + offset.bottom + lp.topMargin + lp.bottomMargin;
            child.measure(getChildMeasureSpec(cellSpec, extraX, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), extraY, lp.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + extraY);
            if (i % spans == spans - 1 || i == getChildCount() - 1) {
                used += rowHeight;
                rowHeight = 0;
            }
            across = Math.max(across, child.getMeasuredWidth() + extraX);
        }
        contentHeight = used + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(across * spans + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spans = spanCount();
        int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / spans;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount() && i < offsets.size(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            Rect offset = offsets.get(i);
            int left = getPaddingLeft() + (i % spans) * cellWidth + offset.left + lp.leftMargin;
            int top = y + offset.top + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + offset.top + offset.bottom + lp.topMargin + lp.bottomMargin);
            if (i % spans == spans - 1) {
                y += rowHeight;
                rowHeight = 0;
            }
        }
        scrollToClamped(getScrollY());
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    private void scrollToClamped(int y) {
        scrollTo(0, Math.max(0, Math.min(contentHeight - getHeight(), y)));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return dispatchToTouchListeners(e) || drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dispatchToTouchListeners(e)) {
            drag(e);
        }
        return true;
    }

    /**
     * A vertical move past the touch slop, in a list taller than itself, scrolls it with the finger.
     */
    private boolean drag(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging |= Math.abs(e.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && contentHeight > getHeight();
            // Unlike RecyclerView, the parent is not told to stop intercepting when a drag starts.
            if (dragging) {
                scrollToClamped(getScrollY() + (int) (lastY - e.getY()));
                lastY = e.getY();
            }
        }
        return dragging;
    }

    /**
     * Offers the event to the listeners; one that intercepts gets the rest of the gesture.
     */
    private boolean dispatchToTouchListeners(MotionEvent e) {
        if (activeTouchListener != null) {
            activeTouchListener.onTouchEvent(this, e);
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                activeTouchListener = null;
            }
            return true;
        }
        for (OnItemTouchListener listener : new ArrayList<>(touchListeners)) {
            if (listener.onInterceptTouchEvent(this, e)) {
                activeTouchListener = listener;
                return true;
            }
        }
        return false;
    }
}
