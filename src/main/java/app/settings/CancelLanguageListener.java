/*
 * Dismisses the language dialog and does nothing else, so the saved language code and its shown
 * name stay as they were.
 */
package app.settings;

import android.content.DialogInterface;

import com.raldelia.tubevideodownloader.activity.MoreSettingsActivity;

public class CancelLanguageListener implements DialogInterface.OnClickListener {
    public CancelLanguageListener(MoreSettingsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
