/*
 * Opens the row's popup menu anchored at the tapped view; FileMenuItemListener and its callbacks
 * use the adapter and bind-time position held here to find the file.
 */
package app.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.raldelia.tubevideodownloader.R;

public class FileMoreClickListener implements View.OnClickListener {
    public final DownloadedFilesAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.activity, v);
        popup.inflate(R.menu.downloaded_file_item_menu);
        popup.setOnMenuItemClickListener(new FileMenuItemListener(this));
        popup.show();

    }

    public FileMoreClickListener(DownloadedFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
