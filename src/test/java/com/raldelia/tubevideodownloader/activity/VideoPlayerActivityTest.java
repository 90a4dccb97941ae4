/*
 * Tests VideoPlayerActivity, which takes its file from DownloadFolder.instance and its mode from
 * the video_type extra. open() writes the bytes to the files directory, puts a new DownloadFolder
 * holding that file in place, and builds the activity. overlay() finds the loading overlay by its
 * "ProgressBar" tag. The tests cover looping video under the overlay, an image shown in place of
 * the video, and saving a copy into the folder returned by sg2.K().
 */
package com.raldelia.tubevideodownloader.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;

import app.model2.DownloadFolder;

import e.f.b.b.h.a.sg2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

/**
 * The player over the file DownloadFolder.instance holds.
 */
@RunWith(ProvidersFirstRunner.class)
public class VideoPlayerActivityTest {

    private VideoPlayerActivity open(String name, byte[] bytes, String videoType) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        // A new DownloadFolder is installed each time so no file from a previous test can leak
        // into this one.
        DownloadFolder.instance = new DownloadFolder();
        DownloadFolder.instance.file = file;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video_type", videoType);
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static View overlay(VideoPlayerActivity activity) {
        // The lookup starts at the decor view because the overlay may sit outside the content
        // view. It returns null when no overlay was added.
        return activity.getWindow().getDecorView().findViewWithTag("ProgressBar");
    }

    @Test
    public void mp4PlaysInALoopBehindTheLoadingOverlay() throws Exception {
        VideoPlayerActivity activity = open("clip.mp4", new byte[16], "downloaded");
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(activity.videoFile.getAbsolutePath(), video.getVideoPath());
        // In the "downloaded" mode the download controls stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_download).getVisibility());
        assertNotNull(overlay(activity));
        // Masking the flags with FLAG_NOT_TOUCHABLE and comparing with the flag tests that bit
        // alone, so touches pass through the window while the overlay shows.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Pausing first means the START state seen afterwards can only come from the completion
        // listener restarting playback.
        activity.videoView.pause();
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void anImageShowsInsteadOfTheVideo() throws Exception {
        VideoPlayerActivity activity = open("photo.jpg", new byte[16], "downloaded");
        assertEquals(View.VISIBLE, activity.thumbnailView.getVisibility());
        assertEquals(View.GONE, activity.videoView.getVisibility());
        // No overlay is added for an image.
        assertNull(overlay(activity));
    }

    @Test
    public void saveCopiesTheFileIntoTheDownloadLocation() throws Exception {
        byte[] bytes = new byte[5000];
        // Bytes follow i mod 256 over 5000 positions, so a truncated, padded or shifted copy fails
        // the array comparison.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        VideoPlayerActivity activity = open("status.jpg", bytes, "status");
        // In "status" mode, clicking icon_delete saves a copy of the file.
        activity.findViewById(R.id.icon_delete).performClick();

        assertArrayEquals(bytes, Files.readAllBytes(new File(sg2.K(), "status.jpg").toPath()));
        assertEquals(activity.getString(R.string.save_to_gallry), ShadowToast.getTextOfLatestToast());
    }
}
