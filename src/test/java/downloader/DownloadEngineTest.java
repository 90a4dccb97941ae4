/*
 * Runs the download engine as the app starts it. DownloadProvider and DemoApplication start it
 * through the runner, and MockWebServer plays the server. request() builds requests with the app's
 * settings, and await() polls with looper idles until a Recorder hears finish or failure.
 * halfDone() leaves a download cut off with its part file and saved record, and restartEngine()
 * replays process start so saved state must be reloaded. setUp clears the in-memory tasks and
 * starts the server, and tearDown shuts it down. The tests cover full downloads, retries, listing
 * and deleting, resuming with Range, lifecycle-bound listeners, and per-tag concurrency.
 */
package downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.downloader.DownloadProvider;
import com.raldelia.tubevideodownloader.ProvidersFirstRunner;
import com.raldelia.tubevideodownloader.app.DemoApplication;

import downloader.util.DownloadUtils;

import downloader.task.DownloadListener;
import downloader.task.DownloadRequest;
import downloader.task.DownloadResult;
import downloader.task.TaskManager;
import downloader.task.service.ListenerRegistry;
import downloader.util.PathFactory;

import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The engine as the app drives it: started from the manifest (DownloadProvider, DemoApplication),
 * requests built as QualityChooserDialog builds them, served by MockWebServer.
 */
@RunWith(ProvidersFirstRunner.class)
public class DownloadEngineTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * 64 × 1024 = 65,536 bytes. Filled with (byte)(i × 31), and because 31 is odd the values
     * repeat only every 256 bytes, so a misplaced chunk changes the content.
     */
    private final byte[] body = new byte[64 * 1024];

    /** Writes down what it hears, and on which thread. */
    static class Recorder extends DownloadListener {
        final List<String> heard = new ArrayList<>();
        /**
         * Set by onFinish or onFailure, and ends the await loop.
         */
        boolean done;
        /**
         * Once true it stays true, because it is combined with |=.
         */
        boolean offMain;

        Recorder() {
        }

        Recorder(LifecycleOwner owner) {
            super(owner);
        }

        void hear(String what) {
            // A callback counts as off the main thread if it arrives on another looper, or before
            // the listener's task has been set.
            offMain |= Looper.myLooper() != Looper.getMainLooper() || task == null;
            heard.add(what);
        }

        @Override public void onStart() { hear("start"); }
        @Override public void onProgress(int percent) { hear(String.valueOf(percent)); }
        @Override public void onFinish() { hear("finish"); done = true; }
        @Override public void onFailure() { hear("failure"); done = true; }
    }

    static class Owner implements LifecycleOwner {
        /**
         * The test drives the lifecycle state by hand to move the owner to STARTED and then
         * DESTROYED.
         */
        final LifecycleRegistry registry = new LifecycleRegistry(this);
        @Override public Lifecycle getLifecycle() { return registry; }
    }

    @Before
    public void setUp() throws Exception {
        // Clears tasks left in the shared TaskManager by earlier tests, so lookups and listings
        // only see this test's downloads.
        TaskManager.INSTANCE.tasks.clear();
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Built as QualityChooserDialog.startDownload builds it, with its empty file in place. */
    private DownloadRequest request(String id, File file, DownloadListener listener, Request.Builder builder) throws Exception {
        // createNewFile leaves an existing file untouched, so a file from halfDone keeps what it
        // already holds.
        file.createNewFile();
        DownloadRequest request = new DownloadRequest(server.url("/video.mp4").toString(), file.getPath());
        request.force = false;
        request.threadCount = 1;
        // The id becomes the task's name, as the check recorder.task.name shows.
        request.id = id;
        // Three retries with a retry delay of 20 between attempts.
        request.retryCount = 3;
        request.retryDelay = 20;
        request.requestBuilder = builder;
        request.listener = listener;
        return request;
    }

    private File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    private static void await(Recorder recorder) throws Exception {
        // Waits at most 1000 × 10 ms, about 10 s, idling the main looper each time so the posted
        // callbacks run.
        for (int i = 0; i < 1000 && !recorder.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the download ended", recorder.done);
    }

    private MockResponse whole() {
        // The body goes out at 8192 bytes every 5 ms, so 64 KiB takes 8 steps of about 40 ms in
        // total. That leaves room for progress reports between start and 100.
        return new MockResponse().setBody(new Buffer().write(body)).throttleBody(8192, 5, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static ListenerRegistry registry() {
        return ServiceRegistry.getService(ListenerRegistry.class);
    }

    /** A download cut off half way, with no retries left: half its bytes in a part, its row saved. */
    private Recorder halfDone(String id, File file) throws Exception {
        // The connection drops partway through the body.
        server.enqueue(whole().setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        Recorder recorder = new Recorder();
        DownloadRequest request = request(id, file, recorder, new Request.Builder());
        // With no retries, the first cut-off is final and ends in failure.
        request.retryCount = 0;
        request.submit();
        await(recorder);
        assertEquals("failure", recorder.heard.get(recorder.heard.size() - 1));
        return recorder;
    }

    /** What a new process does: providers, then the application. */
    private static void restartEngine() {
        // Only the in-memory tasks are dropped. Whatever the engine saved must then come back
        // through the provider and onCreate.
        TaskManager.INSTANCE.tasks.clear();
        Robolectric.setupContentProvider(DownloadProvider.class);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void downloadWritesTheServedBytesAndTellsItsListenerOnTheMainThread() throws Exception {
        server.enqueue(whole());
        Recorder recorder = new Recorder();
        File file = file("a.mp4");
        request("thumb(:-)page", file, recorder, new Request.Builder()).submit();
        await(recorder);

        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertFalse(recorder.offMain);
        List<String> heard = recorder.heard;
        assertEquals("start", heard.get(0));
        // The last two events must be "100" and then "finish".
        assertEquals(List.of("100", "finish"), heard.subList(heard.size() - 2, heard.size()));
        assertTrue("percents in between", heard.size() > 4);
        // The loop runs from the second percent through "100". Each percent must be strictly above
        // the one before it, so repeats fail, e.g. start, 12, 25, …, 100, finish.
        for (int i = 2; i < heard.size() - 1; i++) {
            assertTrue(Integer.parseInt(heard.get(i)) > Integer.parseInt(heard.get(i - 1)));
        }
        assertEquals("thumb(:-)page", recorder.task.name);
        assertEquals(file.getPath(), recorder.task.getPath());
        // The part files' cache folder is removed after a successful download.
        assertFalse(PathFactory.getCacheDir(file.getPath()).exists());

        // The same id again must download afresh and report percents, not jump straight to the
        // end.
        server.enqueue(whole()); // the same stream again, to a new file
        Recorder again = new Recorder();
        File second = file("a (1).mp4");
        request("thumb(:-)page", second, again, new Request.Builder()).submit();
        await(again);
        assertArrayEquals(body, Files.readAllBytes(second.toPath()));
        assertTrue("percents again", again.heard.size() > 4);
    }

    @Test
    public void serverErrorIsRetriedTheRequestsCountThenReported() throws Exception {
        // Four 500 responses are queued for one attempt plus three retries. The good response
        // after them is never reached, which the request count of 4 confirms.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        server.enqueue(whole());
        Recorder recorder = new Recorder();
        request("err", file("err.mp4"), recorder, new Request.Builder()).submit();
        await(recorder);

        assertEquals(4, server.getRequestCount());
        assertEquals(List.of("start", "failure"), recorder.heard);
        assertEquals(DownloadError.ERROR_UNKNOWN_SERVER_ERROR, recorder.task.error);
        // The error is kept both on the listener's task and in TaskManager under the id.
        assertEquals(DownloadError.ERROR_UNKNOWN_SERVER_ERROR, TaskManager.INSTANCE.get("err").error);
    }

    @Test
    public void listServiceListsDownloadsAndDeleteByIdRemovesRecordFileAndParts() throws Exception {
        File file = file("half.mp4");
        halfDone("half", file);
        File parts = PathFactory.getCacheDir(file.getPath());
        // With threadCount 1 there is a single part, numbered 0.
        assertTrue(new File(parts, "DOWNLOAD_PART-0").exists());
        List<DownloadResult> all = registry().getAll();
        assertEquals(1, all.size());
        assertEquals("half", all.get(0).name);
        assertEquals(file.getName(), all.get(0).getFileName());

        DownloadUtils.deleteDownload("half");
        assertTrue(registry().getAll().isEmpty());
        assertFalse(file.exists());
        assertFalse(parts.exists());
    }

    @Test
    public void halfDoneDownloadIsListedAfterRestartAndResumesWithRange() throws Exception {
        File file = file("resume.mp4");
        halfDone("resume", file);
        restartEngine();

        DownloadResult listed = registry().getAll().get(0);
        // Half the bytes were written before the cut, so the reloaded record shows 50 percent and
        // the STOPPED state.
        assertEquals(50, listed.percent);
        assertEquals(DownloadResult.Status.STOPPED, listed.state);

        int half = body.length / 2;
        // half = 32,768. The 206 response carries bytes 32,768 to 65,535.
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(body, half, half)));
        Recorder recorder = new Recorder();
        request("resume", file, recorder, new Request.Builder()).submit();
        await(recorder);

        // The first recorded request is halfDone's cut-off one, and the second is the resume.
        server.takeRequest();
        assertEquals("bytes=" + half + "-", server.takeRequest().getHeader("Range"));
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals("finish", recorder.heard.get(recorder.heard.size() - 1));
    }

    @Test
    public void serverIgnoringRangeStartsTheFileOver() throws Exception {
        File file = file("norange.mp4");
        halfDone("norange", file);
        // whole() answers 200 with the full body even though a Range header was sent. The file
        // must end up equal to body, so the engine has to start over rather than append.
        server.enqueue(whole());
        Recorder recorder = new Recorder();
        request("norange", file, recorder, new Request.Builder()).submit();
        await(recorder);

        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void listenerBoundToALifecycleIsRemovedWhenItIsDestroyed() throws Exception {
        server.enqueue(whole());
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.STARTED);
        Recorder bound = new Recorder(owner);
        Recorder plain = new Recorder();
        File file = file("bound.mp4");
        request("bound", file, bound, new Request.Builder()).submit();
        // Both submissions use the id "bound" and the same file, while only one response is
        // queued.
        request("bound", file, plain, new Request.Builder()).submit();
        // The owner is destroyed before the looper delivers any callback, so the bound listener
        // must hear nothing and never get a task.
        owner.registry.setCurrentState(Lifecycle.State.DESTROYED);
        await(plain);

        assertTrue(bound.heard.isEmpty());
        assertNull(bound.task);
    }

    @Test
    public void taggedRequestsRunOnTheApplicationsExecutorsWithinTheirMaximum() throws Exception {
        // For each tag, now holds how many requests are in the dispatcher at once, and most holds
        // the highest such count.
        ConcurrentHashMap<String, AtomicInteger> now = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, Integer> most = new ConcurrentHashMap<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String tag = request.getHeader("X-Tag");
                int running = now.computeIfAbsent(tag, k -> new AtomicInteger()).incrementAndGet();
                // merge keeps the larger of the stored peak and the current count.
                most.merge(tag, running, Math::max);
                Thread.sleep(1000); // long enough for both image requests to meet here on a busy machine
                now.get(tag).decrementAndGet();
                return new MockResponse().setBody("x");
            }
        });
        List<Recorder> recorders = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Even i gives image (0, 2, 4) and odd i gives music (1, 3, 5), three of each.
            String tag = i % 2 == 0 ? "image" : "music";
            Recorder recorder = new Recorder();
            recorders.add(recorder);
            // The OkHttp tag sets which of the application's executors runs the request. The
            // server can't see that tag, so the same value is also sent as a header.
            request(tag + i, file(tag + i), recorder, new Request.Builder().tag(tag).header("X-Tag", tag)).submit();
        }
        for (Recorder recorder : recorders) {
            await(recorder);
        }

        // At most two image downloads and one music download ran at the same time.
        assertEquals(2, (int) most.get("image"));
        assertEquals(1, (int) most.get("music"));
    }
}
