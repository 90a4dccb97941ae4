/*
 * Keeps the last downloads count and mirrors it into HomeActivity's static downloadingCountText,
 * which must already be set when setCount is called.
 */
package app.model2;

import android.view.View;

import com.raldelia.tubevideodownloader.activity.HomeActivity;

/**
 * Singleton that shows the downloads count badge.
 */
public class Badge {

    //singleton
    public static Badge instance;

    public static Badge getInstance() {
        if (instance == null) {
            instance = new Badge();
        }
        return instance;
    }

    //****************************** variables and methods **********************************
    public int count = 0;

    public void setCount(int count) {
        this.count = count;
        HomeActivity.downloadingCountText.setVisibility(View.VISIBLE);
        HomeActivity.downloadingCountText.setText(count + "");

        // The badge is made visible first and hidden again only for exactly 0, so any nonzero
        // count, negative included, stays shown.
        if (count == 0) {
            HomeActivity.downloadingCountText.setVisibility(View.GONE);
        }

    }

}
