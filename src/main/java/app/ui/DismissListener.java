/*
 * Button listener that only closes the dialog it belongs to.
 */
package app.ui;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
