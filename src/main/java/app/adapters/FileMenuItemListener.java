/*
 * Handles the three items of a downloaded file's popup menu, using the adapter and position held
 * by the FileMoreClickListener that opened it. "Download location" shows the file's full path, and
 * "delete" asks for confirmation before handing off to DeleteFileCallback. "Rename" opens a custom
 * dialog whose buttons are wired to RenameClickListener and CancelClickListener.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.app.dialogs.DialogCallbackListener;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

import app.util.TextBuilder;

import java.io.File;

public class FileMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final FileMoreClickListener moreListener;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The file is looked up by the position captured when the row was bound.
        if (item.getItemId() == R.id.action_download_location) {
            Activity activity = moreListener.adapter.activity;
            String title = activity.getResources().getString(R.string.Download_location);
            String path = moreListener.adapter.files.get(moreListener.position).getAbsolutePath();
            String okText = moreListener.adapter.activity.getResources().getString(R.string.ok);
            // The OK button gets a callback whose onConfirm does nothing; it is the dialog's only
            // way out, because back presses and outside taps cannot cancel it.
            NoOpDialogCallback callback = new NoOpDialogCallback(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(path);
            builder.setCancelable(false);
            builder.setPositiveButton(okText, new DialogCallbackListener(callback));
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (item.getItemId() == R.id.action_delete) {
            // The deletion happens in DeleteFileCallback.onConfirm; this branch itself changes
            // nothing.
            DialogHelper.showConfirmDialog(
                    moreListener.adapter.activity,
                    moreListener.adapter.activity.getResources().getString(R.string.delete),
                    moreListener.adapter.activity.getResources().getString(R.string.delete_file_error),
                    moreListener.adapter.activity.getResources().getString(R.string.yes),
                    new DeleteFileCallback(this));
        } else if (item.getItemId() == R.id.action_rename) {
            DownloadedFilesAdapter adapter = moreListener.adapter;
            Activity activity = adapter.activity;
            File file = adapter.files.get(moreListener.position);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The view is inflated with a null parent because setView makes it the dialog's
            // content.
            View view = activity.getLayoutInflater().inflate(R.layout.popup_rename_file, null);
            TextView okButton = (TextView) view.findViewById(R.id.btn_ok);
            TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancle);
            EditText nameField = (EditText) view.findViewById(R.id.et_file_name);
            // The field starts with the full current name, extension included, which
            // RenameClickListener requires.
            nameField.setText(TextBuilder.start("").append(file.getName()).toString());
            builder.setView(view);
            AlertDialog dialog = builder.create();
            // The dialog is created before the listeners so that both buttons can hold it and
            // dismiss it.
            okButton.setOnClickListener(new RenameClickListener(adapter, dialog, nameField, file));
            cancelButton.setOnClickListener(new CancelClickListener(adapter, dialog));
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
            // Replaces the window's default background, leaving a transparent 20-pixel margin
            // around the custom layout.
            InsetDrawable insetBackground = new InsetDrawable(background, 20);
            dialog.getWindow().setBackgroundDrawable(insetBackground);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        // Returns false for each item, so the click is reported as not consumed.
        return false;
    }

    public FileMenuItemListener(FileMoreClickListener listener) {
        this.moreListener = listener;
    }
}
