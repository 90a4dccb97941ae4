/*
 * On onConfirm from a DialogHelper dialog, deletes the host activity's cache directory through
 * MoreSettingsActivity.deleteRecursive, logging any exception so a failed delete does not crash
 * the screen.
 */
package app.settings;

import android.app.Activity;

import com.raldelia.tubevideodownloader.activity.MoreSettingsActivity;

import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

public class ClearCacheAction implements DialogHelper.DataClearCallback {
    public final MoreSettingsActivity activity;

    public ClearCacheAction(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Activity hostActivity = activity.activity;
        try {
            activity.deleteRecursive(hostActivity.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
