/*
 * Runs when the user confirms deleting a downloaded file from its row menu. It finds the file
 * through the adapter and position captured by the chain of listeners, and deletes the matching
 * download records. It then deletes the file from disk, removes it from the shared list, and
 * refreshes the list and the downloaded-count label.
 */
package app.adapters;

import com.raldelia.tubevideodownloader.activity.StartDownloadActivity;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

import app.util.TextBuilder;

import downloader.util.DownloadUtils;

import downloader.ServiceRegistry;
import downloader.task.DownloadResult;
import downloader.task.service.ListenerRegistry;

import java.io.File;

public class DeleteFileCallback implements DialogHelper.DataClearCallback {

    public final FileMenuItemListener menuListener;

    @Override
    public void onConfirm() {
        DownloadedFilesAdapter adapter = this.menuListener.moreListener.adapter;
        int index = this.menuListener.moreListener.position;
        new File((adapter.files.get(index).getAbsolutePath()));
        DownloadedFilesAdapter adapter2 = this.menuListener.moreListener.adapter;
        int pos = this.menuListener.moreListener.position;
        File f = adapter2.files.get(pos);
        // Every record whose file name equals this file's name is deleted, so all records sharing
        // that name go.
        for (DownloadResult result : ServiceRegistry.getService(ListenerRegistry.class).getAll()) {
            if (result.getFileName().equals(f.getName())) {
                DownloadUtils.deleteDownload(result.name);
            }
        }

        File ft = new File(f.getAbsolutePath());
        ft.delete();
        // The file is removed by object, and notifyDataSetChanged then rebinds the rows so their
        // listeners capture fresh positions.
        adapter2.files.remove(f);
        adapter2.notifyDataSetChanged();
        if (adapter2.files.size() == 0) {
            StartDownloadActivity.downloadedCountText.setText("0");
        } else {
            StartDownloadActivity.downloadedCountText.setText(TextBuilder.start("").append(adapter2.files.size()).toString());
        }
    }

    public DeleteFileCallback(FileMenuItemListener listener) {
        this.menuListener = listener;
    }
}
