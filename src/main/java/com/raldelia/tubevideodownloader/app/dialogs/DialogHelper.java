/*
 * Static helpers that need the calling Activity for dialogs, system services and the share
 * chooser. The loading dialog is held in a static field, so showLoading and hideLoading work as a
 * pair across calls.
 */
package com.raldelia.tubevideodownloader.app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URLConnection;

/**
 * The app's dialog and share helpers: confirm dialog, loading dialog, share and copy.
 */
public class DialogHelper {

    /**
     * Holds at most one dialog reference; hideLoading dismisses it and sets it back to null.
     */
    public static ProgressDialog loading;

    public interface DataClearCallback {
        void onConfirm();
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String positive, DataClearCallback callback) {
        // A null listener on Cancel only closes the dialog; the callback runs only on the positive
        // button.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogCallbackListener(callback))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void shareFile(Activity activity, String path) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.raldelia.tubevideodownloader.provider", new File(path));
        // Guessed from the file name's extension. An unknown extension gives null, and the
        // wildcard type is sent instead.
        String type = URLConnection.guessContentTypeFromName(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI; without this grant it cannot open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void shareLink(Activity activity, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void copyLink(Activity activity, String link) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
    }

    public static void showLoading(Activity activity) {
        loading = new ProgressDialog(activity);
        loading.show();
    }

    public static void hideLoading() {
        // The null check makes hideLoading a no-op when no dialog is showing or it has already
        // been hidden.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
