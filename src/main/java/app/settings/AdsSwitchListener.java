package app.settings;

import android.widget.CompoundButton;

import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.MoreSettingsActivity;

import e.f.b.b.h.a.sg2;

/**
 * Mirrors the block-ads switch into its on/off label, then passes the new state to sg2.u0 under
 * the key "switch_block_ads".
 */
public class AdsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final MoreSettingsActivity activity;

    public AdsSwitchListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            activity.adsStatus.setText(activity.getResources().getString(R.string.on));
        } else {
            activity.adsStatus.setText(activity.getResources().getString(R.string.off));
        }
        sg2.u0("switch_block_ads", checked);

    }
}
