/*
 * Launches the app the way a launcher does and checks what the home screen shows. launch()
 * resolves the package's MAIN/LAUNCHER activity, builds it with Robolectric and drains the main
 * looper. rows() keeps only the recycler children a user can see, and tap() clicks rows by site
 * name. Each test sets up what it needs before calling launch(). The app's static state
 * (HomeActivity fields, AppSession, saved preferences) is read directly by the assertions.
 */
package com.raldelia.tubevideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelia.tubevideodownloader.activity.HomeActivity;
import com.raldelia.tubevideodownloader.app.DemoApplication;

import app.browser.BrowserFragment;
import app.browser.PasteLinkFragment;
import app.model2.AppSession;

import downloader.ServiceRegistry;
import downloader.task.DownloadListener;
import downloader.task.DownloadRequest;
import downloader.task.service.ListenerRegistry;

import e.f.b.b.h.a.sg2;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start job: the app launched from its launcher intent (providers, Application, HomeActivity),
 * as the README's start command runs it.
 */
@RunWith(ProvidersFirstRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * The activity class is resolved from the manifest's launcher entry rather than named, so the
     * test follows whatever the manifest declares. The unchecked cast covers Class.forName on that
     * resolved name. The final idle runs work posted during startup before anything is asserted.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // If the package had no launcher activity, resolveActivity would return null and the next
        // line would throw a NullPointerException.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // Setting the class name makes the intent explicit, as the intent a launcher sends is.
        intent.setClassName(app, launcher.activityInfo.name);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The site rows shown: laid out, with a name. */
    private static List<View> rows(Activity activity) {
        // The cast assumes every child holds a txt_site_name TextView. A child failing any of the
        // three checks is left out, so the count reflects rows actually drawn with a name.
        ViewGroup list = activity.findViewById(R.id.home_recycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && row.getHeight() > 0 && ((TextView) row.findViewById(R.id.txt_site_name)).length() > 0) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Every shown row whose name equals site exactly is clicked, and a name that isn't shown
     * clicks nothing. The idle afterwards runs the navigation that the click posted.
     */
    private static void tap(Activity activity, String site) {
        for (View row : rows(activity)) {
            if (((TextView) row.findViewById(R.id.txt_site_name)).getText().toString().equals(site)) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsTheAppAndHomeShowsTheSites() throws Exception {
        Activity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
        // The registry only exists if DownloadProvider ran, which depends on ProvidersFirstRunner
        // installing providers before the Application starts.
        assertTrue("engine set up by DownloadProvider", ServiceRegistry.getService(ListenerRegistry.class) != null);
        assertTrue(activity instanceof HomeActivity);

        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out, because createBitmap rejects a zero width or height.
        // NATIVE graphics mode makes draw() produce real pixels for the saved image.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The build.dir system property picks the output folder and defaults to "target", relative
        // to the working directory. The path is made absolute so the printed path can be opened as
        // shown.
        File png = new File(System.getProperty("build.dir", "target"), "screens/home.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int shown = rows(activity).size();
        System.out.println("Home screen: " + png + " (" + shown + " sites shown)");
        assertEquals(12, shown);
        // the grid's last row has the spacing below it that its first row has above it
        ViewGroup list = activity.findViewById(R.id.home_recycler);
        // Measuring with the exact width and an UNSPECIFIED height gives the full content height
        // instead of the on-screen height. Child 11 is the twelfth and last row. For example, if
        // row 0's top is 16 and the measured height is 1000, row 11 must end at 984.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(list.getChildAt(0).getTop(), list.getMeasuredHeight() - list.getChildAt(11).getBottom());
    }

    @Test
    public void browserSiteOpensItsPageOtherSitePastesALinkAndBackReturnsHome() throws Exception {
        // Facebook opens the in-app browser on the mobile site. The test expects sg2.D("BACK_AD")
        // to be true while the browser shows and false once back has returned to the list.
        Activity activity = launch();
        tap(activity, "Facebook");
        Object shown = ((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown instanceof BrowserFragment);
        assertEquals("https://m.facebook.com/", shadowOf(BrowserFragment.webView).getLastLoadedUrl());
        assertTrue(sg2.D("BACK_AD"));

        // The ad stand-in never loads: back goes straight back to the list
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(HomeActivity.interstitialAd);
        assertFalse(sg2.D("BACK_AD"));
        assertNull(((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment));
        assertEquals(12, rows(activity).size());

        // Twitter goes to PasteLinkFragment instead of the browser. It fills AppSession's playlist
        // with the site's name and three items.
        tap(activity, "Twitter");
        shown = ((HomeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown instanceof PasteLinkFragment);
        assertEquals("Twitter", AppSession.getInstance().playlist.name);
        assertEquals(3, AppSession.getInstance().playlist.items.size());
    }

    @Test
    public void homeTakesTheChosenLanguageAndCountsRunningDownloads() throws Exception {
        // The NO_RESPONSE policy accepts the connection and never answers, so the download stays
        // running while the home screen is built and counted.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.start();
        // A one-element array lets the anonymous listener record the failure, since captured
        // locals must be effectively final.
        boolean[] ended = new boolean[1];
        try {
            // The language is stored before launch so the activity picks it up when it creates its
            // configuration.
            sg2.w0("selected_language", "hi");
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp4");
            DownloadRequest request = new DownloadRequest(server.url("/a.mp4").toString(), file.getPath());
            // With no retries, the server's shutdown ends the download at once in a single
            // onFailure.
            request.retryCount = 0;
            request.listener = new DownloadListener() {
                @Override
                public void onFailure() {
                    ended[0] = true;
                }
            };
            // The download is submitted before launch so the running count is already 1 when
            // HomeActivity builds.
            request.submit();

            Activity activity = launch();
            assertEquals("hi", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertTrue(HomeActivity.downloadingCountText.isShown());
            assertEquals("1", HomeActivity.downloadingCountText.getText().toString());
        } finally {
            // the download fails when the server goes: let it end here, not in the next test's engine
            server.shutdown();
            // Polls for at most 1000 × 10 ms, about 10 s, and idles the main looper each time so
            // the posted onFailure can run. The loop stops as soon as ended[0] is set.
            for (int i = 0; i < 1000 && !ended[0]; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
