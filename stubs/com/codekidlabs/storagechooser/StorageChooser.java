// Stand-in for the storage chooser library's com.codekidlabs.storagechooser.StorageChooser: show() lists the
// external storage folder and its sub-folders in a platform AlertDialog; a pick goes to the listener set at
// that moment.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageChooser {
    public static final String DIRECTORY_CHOOSER = "dir";

    public interface OnSelectListener {
        void onSelect(String path);
    }

    private final Activity activity;
    private OnSelectListener onSelectListener;

    StorageChooser(Activity activity) {
        this.activity = activity;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void show() {
        File root = Environment.getExternalStorageDirectory();
        final List<File> folders = new ArrayList<>();
        folders.add(root);
        File[] children = root.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child);
                }
            }
        }
        String[] names = new String[folders.size()];
        names[0] = root.getAbsolutePath();
        for (int i = 1; i < names.length; i++) {
            names[i] = folders.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSelectListener.onSelect(folders.get(which).getAbsolutePath());
                    }
                })
                .show();
    }

    public static class Builder {
        private Activity activity;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * These four settings are ignored here; the library uses them to host its dialog, show a
         * free-space bar, allow browsing into folders and choose folders or files.
         */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder withMemoryBar(boolean memoryBar) {
            return this;
        }

        public Builder allowCustomPath(boolean allowCustomPath) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(activity);
        }
    }
}
