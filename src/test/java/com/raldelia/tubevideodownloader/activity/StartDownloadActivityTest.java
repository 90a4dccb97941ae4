/*
 * Exercises StartDownloadActivity over the download folder. setUp writes three files of known
 * sizes and then builds the activity, so the first listing already includes them. names() reads
 * the file names of the laid-out rows in order, row() finds a row by name, and menu() opens a
 * row's overflow menu and fires one item. rename() uses menu() and then fills and confirms the
 * rename dialog. The tests cover listing and count, rename validation, deletion after confirmation
 * including the engine's record, and opening a file by its kind.
 */
package com.raldelia.tubevideodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;

import app.model2.DownloadFolder;

import downloader.ServiceRegistry;
import downloader.task.DownloadTask;
import downloader.task.service.ListenerRegistry;

import e.f.b.b.h.a.sg2;

import lib.downloader.manager.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads screen over the files put in the download folder.
 */
@RunWith(ProvidersFirstRunner.class)
public class StartDownloadActivityTest {

    /**
     * The folder returned by sg2.K(), shared by setUp and the assertions that check files on disk.
     */
    private File dir;
    private StartDownloadActivity activity;

    @Before
    public void setUp() throws Exception {
        dir = sg2.K();
        // 2048 bytes, which the row is expected to show as "2 KB". The other two files are 10
        // bytes each.
        Files.write(new File(dir, "clip.mp4").toPath(), new byte[2048]);
        Files.write(new File(dir, "game.apk").toPath(), new byte[10]);
        Files.write(new File(dir, "notes.txt").toPath(), new byte[10]);
        // Built after the files exist; building it earlier would miss them.
        activity = Robolectric.buildActivity(StartDownloadActivity.class).setup().get();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, in layout order, so the list reflects what is on
        // screen.
        for (int i = 0; i < activity.downloadedRecyclerView.getChildCount(); i++) {
            names.add(((TextView) activity.downloadedRecyclerView.getChildAt(i).findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // A name not in the list gives index -1. getChildAt returns null for that, so the caller's
        // findViewById would throw.
        return activity.downloadedRecyclerView.getChildAt(names().indexOf(name));
    }

    private void menu(String name, int item) {
        row(name).findViewById(R.id.img_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric doesn't route clicks through a popup menu, so the menu's listener is called
        // directly with the chosen item. The idle runs any dialog or update that the item posted.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void rename(String from, String to) {
        menu(from, R.id.action_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_file_name)).setText(to);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheFilesOfTheDownloadFolderWithTheirCount() {
        assertEquals(3, names().size());
        assertTrue(names().containsAll(List.of("clip.mp4", "game.apk", "notes.txt")));
        assertEquals("3", StartDownloadActivity.downloadedCountText.getText().toString());
        assertEquals("2 KB", ((TextView) row("clip.mp4").findViewById(R.id.tv_file_size)).getText().toString());
    }

    @Test
    public void renameAppliesAndAnEmptyNameOrExtensionIsRefused() {
        rename("notes.txt", "");
        assertEquals(activity.getString(R.string.enter_file_name), ShadowToast.getTextOfLatestToast());
        // "notes." has a name but nothing after the dot, which brings up the extension message.
        rename("notes.txt", "notes.");
        assertEquals(activity.getString(R.string.enter_file_extension), ShadowToast.getTextOfLatestToast());
        // Clearing the toast history means the next check can only pass on a new toast, not on the
        // one just shown for "notes.".
        ShadowToast.reset();
        rename("notes.txt", "notes");
        assertEquals(activity.getString(R.string.enter_file_extension), ShadowToast.getTextOfLatestToast());
        // None of the three refused names renamed the file.
        assertTrue(new File(dir, "notes.txt").exists());

        rename("notes.txt", "memo.md");
        assertFalse(new File(dir, "notes.txt").exists());
        assertTrue(new File(dir, "memo.md").exists());
        assertTrue(names().contains("memo.md"));
        assertFalse(names().contains("notes.txt"));
    }

    @Test
    public void deleteAfterConfirmingRemovesFileRowCountAndEngineRecord() {
        File clip = new File(dir, "clip.mp4");
        // An engine record pointing at the clip's path is saved first, so the deletion can be
        // shown to remove the record as well as the file.
        DownloadManager.instance.save(new DownloadTask("http://host/clip.mp4", clip.getPath(), "clip.mp4", "thumb(:-)page", 0));
        menu("clip.mp4", R.id.action_delete);
        assertTrue("nothing is deleted before confirming", clip.exists());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clip.exists());
        // The row and the count both drop from 3 to 2.
        assertEquals(2, names().size());
        assertFalse(names().contains("clip.mp4"));
        assertEquals("2", StartDownloadActivity.downloadedCountText.getText().toString());
        assertTrue(ServiceRegistry.getService(ListenerRegistry.class).getAll().isEmpty());
    }

    @Test
    public void tappingARowOpensItByKind() {
        row("clip.mp4").findViewById(R.id.ll_downloaded).performClick();
        // getNextStartedActivity consumes intents in order, so each check reads the intent started
        // by its own tap.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Before starting the player, the screen hands the tapped file over through
        // DownloadFolder.instance.
        assertEquals(new File(dir, "clip.mp4"), DownloadFolder.instance.file);

        row("game.apk").findViewById(R.id.ll_downloaded).performClick();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is passed by a content URI from the app's provider, not by a file path.
        assertEquals("com.raldelia.tubevideodownloader.provider", installer.getData().getAuthority());
        assertTrue(installer.getData().getPath().endsWith("/game.apk"));

        row("notes.txt").findViewById(R.id.ll_downloaded).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent viewer = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Other files go through a chooser that wraps a view intent. That inner intent must grant
        // read access to the content URI.
        assertTrue("the chosen app may read the file", (viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
