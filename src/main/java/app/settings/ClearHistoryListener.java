/*
 * Passes a confirmed clear-history dialog back to the settings screen: onConfirm runs the
 * activity's static clearHistory on the activity given at construction.
 */
package app.settings;

import com.raldelia.tubevideodownloader.activity.MoreSettingsActivity;

import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

public class ClearHistoryListener implements DialogHelper.DataClearCallback {
    public final MoreSettingsActivity activity;

    public ClearHistoryListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        MoreSettingsActivity.clearHistory(activity);
    }
}
