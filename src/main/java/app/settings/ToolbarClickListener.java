/*
 * Ends the how-to activity when the toolbar is clicked; the reference kept from construction is
 * the activity that is finished.
 */
package app.settings;

import android.view.View;

import com.raldelia.tubevideodownloader.activity.HowToUseActivity;

/**
 * The toolbar closes the tutorial.
 */
public class ToolbarClickListener implements View.OnClickListener {
    public final HowToUseActivity activity;

    public ToolbarClickListener(HowToUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
