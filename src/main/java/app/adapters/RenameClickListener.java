/*
 * Applies the name typed in the rename dialog: it validates the text and renames the file inside
 * the folder from sg2.K(). It then puts the new File into the adapter's list and records the old
 * name in a persisted rename list.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.app.DemoApplication;

import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RenameClickListener implements View.OnClickListener {
    public final DownloadedFilesAdapter adapter;
    public final AlertDialog dialog;
    public final EditText nameField;
    public final File file;

    @Override
    public void onClick(View v) {
        // The dialog closes before validation, so a rejected name still closes it and shows only a
        // toast.
        dialog.dismiss();
        DownloadedFilesAdapter adapter = this.adapter;
        EditText editText = nameField;
        boolean checkname = true;
        // With no dot or a trailing dot the extension is empty: "video" and "clip." are rejected.
        int index = editText.getText().toString().lastIndexOf(".");
        String ext = index < 0 ? "" : editText.getText().toString().substring(index + 1);

        // An empty name is reported first; only a non-empty name is checked for an extension.
        if(editText.getText().toString().isEmpty())
        {
            checkname = false; Toast.makeText(adapter.activity,adapter.activity.getResources().getString(R.string.enter_file_name),Toast.LENGTH_SHORT).show();
        }
        else if(ext.isEmpty())
        {
            checkname = false;
            Toast.makeText(adapter.activity,adapter.activity.getResources().getString(R.string.enter_file_extension),Toast.LENGTH_SHORT).show();
        }
        if(checkname) {
            String oldName = this.file.getName();
            String newName = this.nameField.getText().toString();
            File folder = sg2.K();
            if (folder.exists()) {
                File oldFile = new File(folder, oldName);
                File newFile = new File(folder, newName);
                // If the folder or the old file is missing, or the new name is taken, nothing is
                // renamed, but the steps below still run.
                if (oldFile.exists() && !newFile.exists()) {
                    oldFile.renameTo(newFile);
                    // The list entry is replaced at the index of the original File, which keeps
                    // the row in place.
                    adapter.files.set(adapter.files.indexOf(this.file), newFile);
                }
            }
            adapter.notifyDataSetChanged();


            // When sg2.Q("rename_list") is non-null, its result becomes the adapter's list before
            // the new entry is added; otherwise the current in-memory list is extended.
            if (sg2.Q("rename_list") != null) {
                adapter.renamedFiles = new ArrayList<>();
                adapter.renamedFiles = sg2.Q("rename_list");
            }
            // Records the old name, even when the rename above did not take place.
            adapter.renamedFiles.add(this.file.getName());

            Context context = DemoApplication.appContext;
            List<String> renamedFiles = adapter.renamedFiles;
            // The whole list is stored as JSON under "rename_list" in the "AllDownloder"
            // preferences.
            String list_to_string = new Gson().toJson(renamedFiles);
            context.getSharedPreferences("AllDownloder", Context.MODE_PRIVATE).edit().putString("rename_list", list_to_string).apply();
        }
    }

    public RenameClickListener(DownloadedFilesAdapter adapter, AlertDialog dialog, EditText nameField, File file) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.nameField = nameField;
        this.file = file;
    }
}
