/*
 * Checks DownloadLocationActivity against faked storage. The test mounts external storage, creates
 * a Videos folder and registers StatFs numbers for the root, then reads the space text. It then
 * picks a folder in the phone-storage dialog and compares the saved folder's path with the chosen
 * one.
 */
package com.raldelia.tubevideodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;

import e.f.b.b.h.a.sg2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(ProvidersFirstRunner.class)
public class DownloadLocationActivityTest {

    @Test
    public void showsSpaceAndTheChosenFolderBecomesTheDownloadFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File chosen = new File(root, "Videos");
        assertTrue(chosen.mkdirs());
        // 250 of 1000 blocks of 4096 bytes free
        ShadowStatFs.registerStats(root, 1000, 500, 250);

        DownloadLocationActivity screen = Robolectric.buildActivity(DownloadLocationActivity.class).setup().get();
        // Free space is 250 × 4096 = 1,024,000 bytes, which is exactly 1000 KB. The total is 1000
        // × 4096 = 4,096,000 bytes, about 3.9 MB, which is shown as "3 MB".
        assertEquals("1000 KB free of 3 MB", screen.totalSpaceText.getText().toString());

        screen.phoneLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // rows: the storage root, then its folders by name
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(chosen.getAbsolutePath(), sg2.K().getAbsolutePath());
    }
}
