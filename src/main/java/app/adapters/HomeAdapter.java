/*
 * Lists the supported sites on the home screen; each Playlist gives the label as name and a
 * drawable resource for its icon as id. Tapping a row stores that Playlist in the AppSession
 * singleton, then picks a screen by exact, case-sensitive name. Six known names also set a start
 * URL in pendingUrl and open BrowserFragment under the tag "search" through
 * HomeActivity.showFragment. Any other name adds a PasteLinkFragment instead. Every tap then asks
 * the host HomeActivity to load an interstitial ad and calls sg2.u0 with BACK_AD and true.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;

import app.browser.BrowserFragment;
import app.browser.PasteLinkFragment;
import app.model2.AppSession;
import app.model2.Playlist;

import e.f.b.b.h.a.sg2;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Playlist> sites = new ArrayList<>();
    public Activity activity;

    public HomeAdapter(Activity activity, List<Playlist> items) {
        this.sites = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so holders are not shared
        // between rows.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SiteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Playlist site = sites.get(position);
        ((SiteViewHolder) holder).nameView.setText(site.name);
        ((SiteViewHolder) holder).iconView.setImageResource(site.id);


        ((SiteViewHolder) holder).rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasteLinkFragment pasteLinkFragment;
                // The row is looked up again by the bind-time position when tapped, so if the list
                // changed since binding, the tap acts on whatever entry now sits at that index.
                // For example, a tap on a row whose name equals one of the six strings sets
                // playlist to that entry, sets pendingUrl to that site's start page and shows the
                // browser. The same name in other letter case falls through to the paste-link
                // branch, because equals is case-sensitive.
                if (sites.get(position).name.equals("Facebook")) {
                    AppSession.getInstance().playlist = sites.get(position);
                    AppSession.getInstance().pendingUrl = "https://m.facebook.com/";
                    // Both session fields are already set when showFragment runs.
                    HomeActivity.showFragment(activity, BrowserFragment.class.getName(), "search");
                } else if (sites.get(position).name.equals("Tiktok")) {
                    AppSession.getInstance().playlist = sites.get(position);
                    AppSession.getInstance().pendingUrl = "https://www.tiktok.com/";
                    HomeActivity.showFragment(activity, BrowserFragment.class.getName(), "search");
                } else if (sites.get(position).name.equals("Instagram")) {
                    AppSession.getInstance().playlist = sites.get(position);
                    AppSession.getInstance().pendingUrl = "https://www.instagram.com/";
                    HomeActivity.showFragment(activity, BrowserFragment.class.getName(), "search");
                } else if (sites.get(position).name.equals("Tubidy")) {
                    AppSession.getInstance().playlist = sites.get(position);
                    AppSession.getInstance().pendingUrl = "https://tubidy.mobi/";
                    HomeActivity.showFragment(activity, BrowserFragment.class.getName(), "search");
                }  else if (sites.get(position).name.equals("Vimeo")) {
                    AppSession.getInstance().playlist = sites.get(position);
                    AppSession.getInstance().pendingUrl = "https://www.vimeo.com/watch";
                    HomeActivity.showFragment(activity, BrowserFragment.class.getName(), "search");
                }else if (sites.get(position).name.equals("Dailymotion")) {
                    AppSession.getInstance().playlist = sites.get(position);
                    AppSession.getInstance().pendingUrl = "https://www.dailymotion.com/";
                    HomeActivity.showFragment(activity, BrowserFragment.class.getName(), "search");
                } else {
                    // Any other site opens the paste-link screen
                    AppSession.getInstance().playlist = sites.get(position);
                    pasteLinkFragment = new PasteLinkFragment();
                    // The casts here and below need the host to be both an AppCompatActivity and a
                    // HomeActivity. Any other host throws ClassCastException on tap.
                    FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Adding to the back stack lets Back pop the paste-link screen, and add rather
                    // than replace keeps the current fragment beneath it in nav_host_fragment.
                    transaction.addToBackStack(PasteLinkFragment.class.getName());
                    transaction.add(R.id.nav_host_fragment, pasteLinkFragment, PasteLinkFragment.class.getName());
                    transaction.show(pasteLinkFragment);
                    // commit schedules the transaction rather than running it at once, so the
                    // fragment appears on a later main-thread pass.
                    transaction.commit();
                }
                ((HomeActivity) activity).loadInterstitialAd();
                // This runs after every branch, so the ad load and the BACK_AD call happen on each
                // tap, whether the browser or the paste-link screen opened.
                sg2.u0("BACK_AD", true);
            }
        });

    }


    /**
     * Holds the icon, name and clickable row layout, each looked up once from home_item_list.
     */
    public class SiteViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public LinearLayout rowLayout;

        @SuppressLint("CutPasteId")
        public SiteViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_site_icon);
            nameView = itemView.findViewById(R.id.txt_site_name);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.ll_home);

        }
    }
}
