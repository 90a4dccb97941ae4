/*
 * Builds the how-to slides of a ViewPager from a list of HowToSlide items, each page showing a
 * number image, a title and a main image with close and next buttons. Paging goes through static
 * state on HowToUseActivity (pager, currentPage, pageCount). Both buttons end the tutorial by
 * casting the host to HowToUseActivity, so the host passed in must be that activity.
 */
package app.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HowToUseActivity;
import app.callbacks.HowToUseHost;
import app.model2.HowToSlide;

import java.util.ArrayList;

public class HowToPagerAdapter extends PagerAdapter {
    public ArrayList<HowToSlide> items;
    public HowToUseHost host;
    public LayoutInflater inflater;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = this.inflater.inflate(R.layout.slidingimages_layout, container, false);
        ((ImageButton) view.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((HowToUseActivity) HowToPagerAdapter.this.host).finish();
            }
        });
        ((ImageView) view.findViewById(R.id.number_imageView)).setImageResource(items.get(position).numberImageRes);
        ((TextView) view.findViewById(R.id.title_textView)).setText(items.get(position).title);
        ((ImageView) view.findViewById(R.id.main_imageView)).setImageResource(items.get(position).mainImageRes);
        Button nextButton = (Button) view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On the last slide the button finishes the activity instead of paging.
                if (position == items.size() - 1) {
                    ((HowToUseActivity) host).finish();
                } else {
                    // Wrap around to the first page after the last one
                    if (HowToUseActivity.currentPage == HowToUseActivity.pageCount) {
                        HowToUseActivity.currentPage = 0;
                    }
                    // Moves the pager to the current value of currentPage, then advances that
                    // shared counter by one.
                    HowToUseActivity.pager.setCurrentItem(HowToUseActivity.currentPage++, true);
                }
            }
        });
        if (position == items.size() - 1) {
            // The label is set in code only for the final slide; the other slides keep the
            // layout's text.
            nextButton.setText("GOT IT");
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the view that instantiateItem returned.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved and restoreState ignores what it receives, so pages are rebuilt from
        // items each time.
        return null;
    }

    public HowToPagerAdapter(Context paramContext, ArrayList<HowToSlide> paramArrayList, HowToUseHost paramHowToUseHost) {
        items = paramArrayList;
        host = paramHowToUseHost;
        inflater = LayoutInflater.from(paramContext);
    }
}
