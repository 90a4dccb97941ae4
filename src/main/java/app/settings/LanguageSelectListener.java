package app.settings;

import android.content.DialogInterface;

import com.raldelia.tubevideodownloader.activity.MoreSettingsActivity;

import e.f.b.b.h.a.sg2;

/**
 * Saves the picked language as its code under "selected_language" (0 "en", 1 "hi", 2 "gu"),
 * shows its name and closes the dialog.
 */
public class LanguageSelectListener implements DialogInterface.OnClickListener {
    public final MoreSettingsActivity activity;

    public LanguageSelectListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            sg2.w0("selected_language", "hi");
        } else if (which == 2) {
            sg2.w0("selected_language", "gu");
        } else {
            sg2.w0("selected_language", "en");
        }
        activity.selectedLanguageIndex = which;
        activity.languageText.setText(activity.languageNames[which]);
        dialog.dismiss();
    }
}
