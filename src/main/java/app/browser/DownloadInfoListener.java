/*
 * Reacts to a finished details lookup for PasteLinkFragment. Non-null VideoInfo goes into a
 * QualityChooserDialog's arguments under "download_details", and the dialog is shown with its
 * class's simple name as tag. A UI-thread step then hides the loading indicator and marks the link
 * field as unsupported only when details is null.
 */
package app.browser;

import android.os.Bundle;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;
import app.ui.dialog.QualityChooserDialog;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

public class DownloadInfoListener implements DetailsListener
{
    public final PasteLinkFragment owner;

    public DownloadInfoListener(PasteLinkFragment g)
    {
        this.owner = g;
    }
    
    @Override
    public void onDetailsLoaded(final VideoInfo details)
    {
        if (details != null)
        {
            QualityChooserDialog p = new QualityChooserDialog();

            Bundle args = new Bundle();
            args.putSerializable("download_details", details);

            p.setArguments(args);
            p.show(owner.getParentFragmentManager(), QualityChooserDialog.class.getSimpleName());
        }

        // The indicator is hidden for a null and a non-null result alike, so a failed lookup still
        // clears it.
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                DialogHelper.hideLoading();
                if (details == null)
                {
                    owner.linkInputLayout.setError("This link is not supported");
                }
            }
        });
    }
}
