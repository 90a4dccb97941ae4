/*
 * Dismisses the search-engine dialog and does nothing else, so the saved engine and its shown name
 * stay unchanged.
 */
package app.settings;

import android.content.DialogInterface;

import com.raldelia.tubevideodownloader.activity.MoreSettingsActivity;

public class CancelEngineListener implements DialogInterface.OnClickListener {
    public CancelEngineListener(MoreSettingsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button index closes the dialog the same way.
        dialog.dismiss();
    }
}
