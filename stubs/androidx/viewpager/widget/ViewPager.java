// Stand-in for androidx.viewpager.widget.ViewPager: shows the adapter's current page filling the pager;
// the page is made when it becomes current and destroyed when another one does (no swiping, no animation).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private int currentItem;
    private int pagePosition = -1;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        dropPage();
        this.adapter = adapter;
        // The current item survives an adapter swap here; the library resets it to 0 when
        // replacing an adapter.
        setCurrentItem(currentItem, false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * smoothScroll is ignored and only the current page exists, unlike the library, which animates
     * and also keeps one neighbouring page each side by default.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter == null ? 0 : adapter.getCount();
        currentItem = Math.max(0, Math.min(item, count - 1));
        if (count == 0 || currentItem == pagePosition) {
            return;
        }
        dropPage();
        page = adapter.instantiateItem(this, currentItem);
        pagePosition = currentItem;
    }

    private void dropPage() {
        if (page != null) {
            adapter.destroyItem(this, pagePosition, page);
        }
        page = null;
        pagePosition = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
