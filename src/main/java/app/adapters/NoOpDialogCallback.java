/*
 * A confirm callback that does nothing, used for the download-location dialog's OK button.
 */
package app.adapters;

import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

public class NoOpDialogCallback implements DialogHelper.DataClearCallback {

    public NoOpDialogCallback(FileMenuItemListener listener) {
    }

    @Override
    public void onConfirm() {

    }
}
