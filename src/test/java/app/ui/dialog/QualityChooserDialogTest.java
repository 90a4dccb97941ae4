/*
 * Shows QualityChooserDialog in HomeActivity for two streams and downloads the second from
 * MockWebServer. The server returns 64 KiB for /720.mp4 and 100 bytes otherwise, throttled so a
 * progress notification appears before completion, or 500 while failing is set. Tests cover the
 * row texts, the size probe, the progress and completion notifications, the file contents, and the
 * free-name and rating prompt on a repeat download. They also cover cleanup after a failure and
 * the permission and Wi-Fi checks.
 */
package app.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.HomeActivity;
import com.raldelia.tubevideodownloader.activity.StartDownloadActivity;

import app.model2.VideoInfo;

import downloader.ServiceRegistry;
import downloader.task.TaskManager;
import downloader.task.service.ListenerRegistry;

import e.f.b.b.h.a.sg2;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Picking a quality and downloading it, hosted in HomeActivity, the file served by MockWebServer.
 */
@RunWith(ProvidersFirstRunner.class)
public class QualityChooserDialogTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Body for /720.mp4, filled in setUp with a byte pattern so content mismatches show.
     */
    private final byte[] high = new byte[64 * 1024];
    /**
     * Every request path, in order, so tests can check which streams were fetched.
     */
    private final List<String> served = new ArrayList<>();
    private HomeActivity activity;
    /**
     * Volatile because the dispatcher reads it on the server's thread.
     */
    private volatile boolean failing;
    private File title;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < high.length; i++) {
            high[i] = (byte) (i * 7);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                served.add(request.getPath());
                if (failing) {
                    return new MockResponse().setResponseCode(500);
                }
                // Only the 720 stream gets the large body.
                byte[] body = request.getPath().equals("/720.mp4") ? high : new byte[100];
                // half, then a pause long enough for the progress notification to be seen
                return new MockResponse().setBody(new Buffer().write(body)).throttleBody(high.length / 2, 500, TimeUnit.MILLISECONDS);
            }
        });
        server.start();
        // Tasks left over from an earlier test would otherwise stay listed.
        TaskManager.INSTANCE.tasks.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The target file inside the download folder; its path becomes the VideoInfo title.
        title = new File(sg2.K(), "clip.mp4");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private QualityChooserDialog show() {
        ArrayList<VideoInfo.Stream> streams = new ArrayList<>();
        // The 360 stream declares 1000 bytes, and the 720 stream declares 0, leaving its size to
        // be asked from its URL.
        streams.add(new VideoInfo.Stream(360, 0, server.url("/360.mp4").toString(), 1000));
        streams.add(new VideoInfo.Stream(720, 1, server.url("/720.mp4").toString(), 0));
        Bundle arguments = new Bundle();
        arguments.putSerializable("download_details", new VideoInfo(title.getPath(), "https://site/page", 0, streams, server.url("/thumb.jpg").toString()));
        QualityChooserDialog dialog = new QualityChooserDialog();
        dialog.setArguments(arguments);
        dialog.show(activity.getSupportFragmentManager(), "quality");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static View row(QualityChooserDialog dialog, int position) {
        // Rows are the list's child views, so position 0 is the 360 stream and 1 the 720 stream.
        return dialog.listView.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Downloads the second stream; gives the layouts its notification showed, in order. */
    private List<View> downloadSecond(QualityChooserDialog dialog) throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Old notifications would make the scan below find a stale one.
        manager.cancelAll();
        row(dialog, 1).performClick();
        dialog.downloadButton.performClick();
        // The notification id is the hash of the thumbnail URL, "(:-)" and the page URL.
        int id = (server.url("/thumb.jpg") + "(:-)https://site/page").hashCode();
        List<View> shown = new ArrayList<>();
        // Polls every 10 ms for up to about 10 s, collecting each layout seen until the completed
        // one appears.
        for (int i = 0; i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(manager).getNotification(id);
            if (notification == null) {
                continue;
            }
            View view = notification.contentView.apply(activity, new FrameLayout(activity));
            shown.add(view);
            // Only the completion layout has this view, and tapping it must open
            // StartDownloadActivity.
            if (view.findViewById(R.id.lbl_downloaded_file_name) != null) {
                assertEquals(StartDownloadActivity.class.getName(),
                        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
                return shown;
            }
        }
        throw new AssertionError("no completion notification");
    }

    @Test
    public void picksTheSecondStreamAndDownloadsItWithProgressThenCompletion() throws Exception {
        QualityChooserDialog dialog = show();
        assertEquals("360P", text(row(dialog, 0), R.id.tv_quality));
        assertEquals(sg2.P(1000), text(row(dialog, 0), R.id.tv_size));
        // Waits for the asynchronous size probe to fill the second row.
        for (int i = 0; i < 500 && text(row(dialog, 1), R.id.tv_size).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("size asked from the stream's url", sg2.P(high.length), text(row(dialog, 1), R.id.tv_size));

        List<View> shown = downloadSecond(dialog);
        View progress = shown.get(0);
        assertEquals("clip.mp4", text(progress, R.id.lblDownloadingFileName));
        assertEquals("Downloading", text(progress, R.id.lblDownloadingStatus));
        assertTrue(((ProgressBar) progress.findViewById(R.id.progressDownloading)).getProgress() < 100);
        assertEquals("clip.mp4", text(shown.get(shown.size() - 1), R.id.lbl_downloaded_file_name));
        assertArrayEquals(high, Files.readAllBytes(title.toPath()));
        // Only the chosen stream was fetched; the 360 stream was never requested.
        assertFalse(served.contains("/360.mp4"));
        // No rating prompt after the first download.
        assertEquals(View.GONE, activity.ratingRelativeLayout.getVisibility());
    }

    @Test
    public void secondDownloadOfTheTitleTakesAFreeNameAndTheMarkerShowsForTheDownloadedStream() throws Exception {
        downloadSecond(show());
        QualityChooserDialog again = show();
        // The marker shows only for the stream already saved, and it replaces that row's size.
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.img_already_downloaded).getVisibility());
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.img_already_downloaded).getVisibility());
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.tv_size).getVisibility());

        downloadSecond(again);
        // The first file still exists, so the second download is saved as "clip (1).mp4".
        assertArrayEquals(high, Files.readAllBytes(new File(title.getParent(), "clip (1).mp4").toPath()));
        assertEquals("rating prompt on the second download", View.VISIBLE, activity.ratingRelativeLayout.getVisibility());
    }

    @Test
    public void failedDownloadIsRemovedWithItsFile() throws Exception {
        failing = true;
        QualityChooserDialog dialog = show();
        row(dialog, 1).performClick();
        dialog.downloadButton.performClick();
        // The file exists as soon as the download starts, before the server's 500 arrives.
        assertTrue(title.exists());
        for (int i = 0; i < 500 && title.exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(title.exists());
        // After the failure the file is gone and no listener stays registered.
        assertTrue(ServiceRegistry.getService(ListenerRegistry.class).getAll().isEmpty());
    }

    @Test
    public void withoutStoragePermissionOrWifiNothingStarts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QualityChooserDialog dialog = show();
        dialog.downloadButton.performClick();
        // Without storage permission, the click asks for it with request code 101.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the Wi-Fi-only setting on, the test expects a toast and no download.
        sg2.u0("download_over_wifi", true);
        dialog.downloadButton.performClick();
        assertEquals("Wifi not connected", ShadowToast.getTextOfLatestToast());
        assertFalse(title.exists());
        assertTrue(ServiceRegistry.getService(ListenerRegistry.class).getAll().isEmpty());
    }
}
