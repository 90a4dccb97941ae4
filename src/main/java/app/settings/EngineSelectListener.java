package app.settings;

import android.content.DialogInterface;

import com.raldelia.tubevideodownloader.activity.MoreSettingsActivity;

import e.f.b.b.h.a.sg2;

/**
 * Saves the picked engine under "selected_search_engine" as its shown name, shows it and closes
 * the dialog.
 */
public class EngineSelectListener implements DialogInterface.OnClickListener {
    public final MoreSettingsActivity activity;

    public EngineSelectListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sg2.w0("selected_search_engine", activity.engineNames[which]);
        activity.selectedEngineIndex = which;
        activity.engineText.setText(activity.engineNames[which]);
        dialog.dismiss();
    }
}
