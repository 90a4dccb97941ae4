/*
 * Shows four fixed how-to slides in a ViewPager and advances them automatically. onCreate copies
 * the static slide array into stepList and hands it to HowToPagerAdapter. It stores the pager and
 * the page count in static fields. It then starts a Timer that runs AutoScrollTask every 5
 * seconds, after a 5-second delay, with a main-thread Handler and a PageUpdater. onDestroy cancels
 * the Timer.
 */
package com.raldelia.tubevideodownloader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.raldelia.tubevideodownloader.R;

import app.adapters.HowToPagerAdapter;
import app.callbacks.HowToUseHost;
import app.settings.AutoScrollTask;
import app.settings.PageUpdater;
import app.settings.ToolbarClickListener;
import app.model2.HowToSlide;

import java.util.ArrayList;
import java.util.Timer;

public class HowToUseActivity extends AppCompatActivity implements HowToUseHost{
    
    public static final HowToSlide[] steps = new HowToSlide[]{
        new HowToSlide(R.drawable.ic_number_one,"GO TO WEBSITE", R.drawable.ic_image_one),
        new HowToSlide(R.drawable.ic_number_two,"PLAY THE VIDEO", R.drawable.ic_image_two),
        new HowToSlide(R.drawable.ic_number_three,"CLICK THE DOWNLOAD BUTTON", R.drawable.ic_image_three),
        new HowToSlide(R.drawable.ic_number_four,"YOUTUBE VIDEO", R.drawable.ic_image_four)
    };
    
    /**
     * These fields are static. currentPage is the page the next step shows; onCreate sets it to 1,
     * as page 0 shows first.
     */
    public static int currentPage = 0;
    public static ViewPager pager;
    
    public static int pageCount;
    public LinearLayout toolbar;
     public ArrayList<HowToSlide> stepList = new ArrayList<>();
    public Timer timer = new Timer();
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        for(int i = 0; i < steps.length; i++){
            stepList.add(steps[i]);
        }
        pager = (ViewPager) this.findViewById(R.id.pager);
        toolbar = (LinearLayout) this.findViewById(R.id.ll_toolbar);
        pager.setAdapter(new HowToPagerAdapter(this, stepList, this));
        pageCount = steps.length;
        currentPage = 1;
        // Created in onCreate, so it is bound to the main thread's Looper, while Timer runs its
        // tasks on its own background thread.
        final Handler handler = new Handler();

        final PageUpdater update = new PageUpdater(this);

        timer.schedule(new AutoScrollTask(this,handler,update),5000,5000);
        this.toolbar.setOnClickListener(new ToolbarClickListener(this));
    }

    @Override
    public void onDestroy(){
        // Cancelling ends the Timer's thread and drops any scheduled runs. A cancelled Timer
        // cannot be scheduled again, so each new activity instance creates its own.
        timer.cancel();
        super.onDestroy();
    }
}
