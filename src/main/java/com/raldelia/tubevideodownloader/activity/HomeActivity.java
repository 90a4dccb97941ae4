/*
 * onCreate applies the saved language before inflating the layout, points every button at one
 * click handler, and fills a three-column grid with twelve site entries. While the screen is in
 * front, badgeUpdater polls the download registry on the main thread each second. An interstitial
 * ad is requested once per creation and kept in a static field. The back handler shows that ad
 * only when the BACK_AD flag is set, then clears the flag.
 */
package com.raldelia.tubevideodownloader.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.raldelia.tubevideodownloader.R;

import app.adapters.HomeAdapter;
import app.browser.BrowserFragment;
import app.browser.HistoryFragment;
import app.browser.PrivateTabsFragment;
import app.browser.TabsFragment;
import app.model2.AppSession;
import app.model2.Badge;
import app.model2.Download;
import app.model2.Playlist;
import app.model2.Track;
import app.ui.BookmarkDialogs;
import app.ui.GridSpacingDecoration;

import downloader.ServiceRegistry;
import downloader.task.DownloadResult;
import downloader.task.service.ListenerRegistry;

import e.f.b.b.h.a.sg2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The launcher: the site list in nav_host_fragment, the downloads badge and the ways to the other
 * screens. Fragments are shown over the list in nav_host_fragment, each in place of the one before, with a
 * back stack: Back brings the one before back with a new view, resumed again.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it holds the view of the most recently created HomeActivity.
     */
    public static TextView downloadingCountText;
    /**
     * Static and shared by every instance; only the load callback below writes it.
     */
    public static InterstitialAd interstitialAd;
    public RelativeLayout ratingRelativeLayout;

    public RecyclerView homeRecycler;
    /**
     * Rebuilt on each creation. The first six entries carry empty step lists; the other six get
     * howToSteps().
     */
    public List<Playlist> sites = new ArrayList<>();

    public ImageView downloadsButton;
    public ImageView settingsButton;
    public ImageView tabsButton;
    public ImageView privateTabsButton;
    public ImageView historyButton;
    public ImageView bookmarksButton;
    public ImageView downloadLocationButton;
    public ImageView howToButton;

    /**
     * Bound to the main looper, so badgeUpdater runs on the UI thread and may touch views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows the number of running downloads, once a second while the screen is in front.
     */
    public Runnable badgeUpdater = new Runnable() {
        @Override
        public void run() {
            // Counts WAIT and RUNNING as running. For example, three downloads in WAIT, RUNNING
            // and PAUSED give 2.
            int running = 0;
            // getAll reads every row from the download database, so this query repeats on each
            // tick.
            for (DownloadResult result : ServiceRegistry.getService(ListenerRegistry.class).getAll()) {
                if (result.state.isRunning()) {
                    running++;
                }
            }
            Badge.getInstance().setCount(running);
            // Reschedules itself, so the chain keeps running until removeCallbacks stops it in
            // onPause or onResume.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The fragment is created by class name with no arguments, so any input must reach it some
     * other way. replace removes whatever nav_host_fragment held, and the back-stack entry lets
     * Back undo that. commit is asynchronous, so the grid's visibility changes only when the
     * back-stack listener fires.
     */
    public static void showFragment(Activity activity, String className, String tag) {
        Fragment fragment = (Fragment) Fragment.instantiate(activity, className);
        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(tag);
        transaction.replace(R.id.nav_host_fragment, fragment, tag);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so the inflated layout and getString calls use the saved
        // language; "en" is used when nothing has been saved.
        Locale locale = new Locale(sg2.R("selected_language", "en"));
        Locale.setDefault(locale);
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_home);

        downloadingCountText = findViewById(R.id.tv_downloading_count);
        ratingRelativeLayout = findViewById(R.id.rl_rating);
        homeRecycler = findViewById(R.id.home_recycler);
        downloadsButton = findViewById(R.id.img_downloads);
        settingsButton = findViewById(R.id.img_settings);
        tabsButton = findViewById(R.id.img_tabs);
        privateTabsButton = findViewById(R.id.img_private_tabs);
        historyButton = findViewById(R.id.img_history);
        bookmarksButton = findViewById(R.id.img_bookmarks);
        downloadLocationButton = findViewById(R.id.img_download_location);
        howToButton = findViewById(R.id.img_how_to);
        // One listener serves every view; onClick tells them apart by identity.
        for (View view : new View[]{ratingRelativeLayout, downloadsButton, settingsButton, tabsButton, privateTabsButton,
                historyButton, bookmarksButton, downloadLocationButton, howToButton}) {
            view.setOnClickListener(this);
        }

        // The six browser sites, then the paste-link sites with their how-to steps
        sites.add(new Playlist(R.drawable.ic_site_facebook, "Facebook", new ArrayList<Track>()));
        sites.add(new Playlist(R.drawable.ic_site_tiktok, "Tiktok", new ArrayList<Track>()));
        sites.add(new Playlist(R.drawable.ic_site_instagram, "Instagram", new ArrayList<Track>()));
        sites.add(new Playlist(R.drawable.ic_site_tubidy, "Tubidy", new ArrayList<Track>()));
        sites.add(new Playlist(R.drawable.ic_site_vimeo, "Vimeo", new ArrayList<Track>()));
        sites.add(new Playlist(R.drawable.ic_site_dailymotion, "Dailymotion", new ArrayList<Track>()));
        sites.add(new Playlist(R.drawable.ic_site_twitter, "Twitter", howToSteps()));
        sites.add(new Playlist(R.drawable.ic_site_pinterest, "Pinterest", howToSteps()));
        sites.add(new Playlist(R.drawable.ic_site_okru, "Ok.ru", howToSteps()));
        sites.add(new Playlist(R.drawable.ic_site_periscope, "Periscope", howToSteps()));
        sites.add(new Playlist(R.drawable.ic_site_imgur, "Imgur", howToSteps()));
        sites.add(new Playlist(R.drawable.ic_site_other, "Other sites", howToSteps()));

        // Three columns, so the twelve sites fill four rows.
        homeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Converts 4 dp to pixels; at density 2.0 this gives 8 px, and the cast truncates any
        // fraction.
        homeRecycler.addItemDecoration(new GridSpacingDecoration((int) (4 * getResources().getDisplayMetrics().density)));
        homeRecycler.setAdapter(new HomeAdapter(this, sites));

        // The list stays under the fragments; it is hidden while one is shown
        getSupportFragmentManager().addOnBackStackChangedListener(() ->
                homeRecycler.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));

        // The ad loads in the background; interstitialAd stays null until the callback sets it.
        loadInterstitialAd();
    }

    /**
     * Track.position is the step's picture, name its text and duration its number (HowToAdapter).
     */
    public List<Track> howToSteps() {
        List<Track> steps = new ArrayList<>();
        // Step numbers 1 to 3 set the order in which the three steps appear.
        steps.add(new Track(R.drawable.ic_image_one, getString(R.string.how_to_step_open), 1));
        steps.add(new Track(R.drawable.ic_image_two, getString(R.string.how_to_step_copy), 2));
        steps.add(new Track(R.drawable.ic_image_three, getString(R.string.how_to_step_paste), 3));
        return steps;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a return from pause from starting a second chain, which would
        // double the polling. The direct run updates the badge at once instead of after a second.
        handler.removeCallbacks(badgeUpdater);
        badgeUpdater.run();
    }

    @Override
    public void onPause() {
        // Stops polling while the screen is not in front.
        handler.removeCallbacks(badgeUpdater);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == ratingRelativeLayout) {
            // Only hidden; nothing is saved, so it shows again on the next creation.
            ratingRelativeLayout.setVisibility(View.GONE);
        } else if (v == downloadsButton) {
            startActivity(new Intent(this, StartDownloadActivity.class));
        } else if (v == settingsButton) {
            startActivity(new Intent(this, MoreSettingsActivity.class));
        } else if (v == tabsButton) {
            showFragment(this, TabsFragment.class.getName(), "tabs");
        } else if (v == privateTabsButton) {
            showFragment(this, PrivateTabsFragment.class.getName(), "private_tabs");
        } else if (v == historyButton) {
            showFragment(this, HistoryFragment.class.getName(), "history");
        } else if (v == bookmarksButton) {
            // Bookmarks open as a dialog rather than a fragment, so the back stack and the grid's
            // visibility stay unchanged.
            BookmarkDialogs.showBookmarks(this);
        } else if (v == downloadLocationButton) {
            startActivity(new Intent(this, DownloadLocationActivity.class));
        } else if (v == howToButton) {
            startActivity(new Intent(this, HowToUseActivity.class));
        }
    }

    /**
     * Opens the tab's page in the browser.
     */
    public void applyTab(Download download) {
        // The url goes through the AppSession singleton because showFragment passes no arguments
        // to the new fragment.
        AppSession.getInstance().pendingUrl = download.url;
        showFragment(this, BrowserFragment.class.getName(), "search");
    }

    /**
     * The ad stays null until one has loaded; the app shows it only then.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves the field null, so onBackPressed shows nothing.
                interstitialAd = null;
            }
        });
    }

    /**
     * After a site was opened (BACK_AD), the next back press shows the interstitial if one has
     * loaded.
     */
    @Override
    public void onBackPressed() {
        // The flag is cleared before the ad is shown, so one site visit leads to at most one ad.
        // super.onBackPressed still runs, so Back navigates whether or not an ad appears.
        if (sg2.D("BACK_AD")) {
            sg2.u0("BACK_AD", false);
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
        super.onBackPressed();
    }
}
