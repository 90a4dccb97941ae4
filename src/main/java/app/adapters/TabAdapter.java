/*
 * Shows each Download in the list as a tab card. The thumbnail is loaded with Glide from the file
 * at the item's path. The card background marks the tab whose id matches the number sg2.N gives
 * for "selected_tab_id", with 1 as the default. Clicks on the close icon go to
 * OptionSelectListener and clicks on the card go to OptionActionListener, and each is given this
 * adapter, the tab and its position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.raldelia.tubevideodownloader.R;

import app.callbacks.TabListener;
import app.model2.Download;

import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends RecyclerView.Adapter 
{
	public Context context;
    public List<Download> tabs =  new ArrayList<>();
    public TabListener listener;

    public class TabViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnailView,closeButton;
        public RelativeLayout tabLayout;

        @SuppressLint("CutPasteId")
        public TabViewHolder(View itemView)
        {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img_tab);
            closeButton = itemView.findViewById(R.id.img_cancle);
            tabLayout = itemView.findViewById(R.id.rl_tab);
        }
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list only
     * appear after the matching notify call.
     */
    public TabAdapter(Context context,List<Download> tabs,TabListener listener)
    {
        this.tabs = tabs;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new TabViewHolder(layoutInflater.inflate(R.layout.add_tab_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        TabViewHolder tabViewHolder = (TabViewHolder) holder;
        Download tab = tabs.get(position);
        File file = new File(tab.path);
        RequestBuilder requestBuilder = Glide.with(context).asDrawable();
        requestBuilder.load(file);
        // The memory cache is skipped, so each bind goes back to Glide's disk cache, which keeps
        // both the source and the resized data.
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(tabViewHolder.thumbnailView);
        // Example: if sg2.N returns 3, only the tab with id 3 gets the bright background and every
        // other tab gets the gray one. Both branches must stay so that a rebound holder is reset.
        if (sg2.N("selected_tab_id", 1) == tab.id)
        {
            tabViewHolder.tabLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_tab_image));
        }
        else
        {
            tabViewHolder.tabLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_tab_image_gray));
        }
        // The position is captured at bind time, so if items move or are removed without a rebind,
        // the listeners keep the old index.
        tabViewHolder.closeButton.setOnClickListener(new OptionSelectListener(this,tab,position));
        tabViewHolder.tabLayout.setOnClickListener(new OptionActionListener(this,tab,position));
    }

    @Override
    public int getItemViewType(int position){
        return position;
    }

    @Override
    public int getItemCount()
    {
        return tabs.size();
    }
}
