/*
 * Connects a dialog button to a DataClearCallback, so confirming in DialogHelper's dialog runs the
 * caller's action.
 */
package com.raldelia.tubevideodownloader.app.dialogs;

import android.content.DialogInterface;

/**
 * Runs the callback when the dialog's button is pressed.
 */
public class DialogCallbackListener implements DialogInterface.OnClickListener {
    public final DialogHelper.DataClearCallback callback;

    public DialogCallbackListener(DialogHelper.DataClearCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored; any button wired to this listener confirms.
        callback.onConfirm();
    }
}
