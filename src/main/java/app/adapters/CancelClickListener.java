/*
 * Dismisses its dialog on tap; the rename dialog's cancel button uses it, so nothing is renamed.
 */
package app.adapters;

import android.app.AlertDialog;
import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    public CancelClickListener(DownloadedFilesAdapter adapter, AlertDialog dialog) {
        this.dialog = dialog;
    }
}
