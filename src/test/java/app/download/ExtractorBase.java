package app.download;

import static org.junit.Assert.assertNotNull;

import app.callbacks.DetailsListener;
import app.model2.VideoInfo;

import com.raldelia.tubevideodownloader.ProvidersFirstRunner;

import e.f.b.b.h.a.sg2;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Extractors against MockWebServer: every service address points at it, pages are its URLs, and
 * the listener's results are read in turn.
 */
@RunWith(ProvidersFirstRunner.class)
public abstract class ExtractorBase {
    public final MockWebServer server = new MockWebServer();
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();
    public VideoInfo last;
    public final DetailsListener listener = v -> results.add(v == null ? "null" : v);

    @Before
    public void serve() throws Exception {
        server.start();
        for (String key : new String[]{"api_base_url", "bitdownloader_url", "okvid_url", "twdown_url", "pscp_url",
                "botdownloader_url", "snaptik_url", "dailymotion_manifest_url", "dailymotion_api_url"}) {
            sg2.w0(key, server.url("/").toString());
        }
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Serves the bodies in turn; the page's address. */
    public String page(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
        return server.url("/page").toString();
    }

    /** The next result as "file | thumbnail | height url ...", the file relative to the download folder. */
    public String result() throws Exception {
        Object got = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("the listener was told", got);
        if (got.equals("null")) {
            return "null";
        }
        last = (VideoInfo) got;
        StringBuilder s = new StringBuilder(last.title.replace(sg2.K().getAbsolutePath() + File.separator, ""))
                .append(" | ").append(last.thumbnailUrl).append(" |");
        for (VideoInfo.Stream stream : last.streams) {
            s.append(' ').append(stream.height).append(' ').append(stream.url);
        }
        return s.toString();
    }
}
