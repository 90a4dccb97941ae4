/*
 * Checks how UrlDownloadTask names and labels a plain file link from the Content-Type and
 * Content-Disposition the server returns. It also checks how a pasted video link gets its
 * thumbnail from the page at its site's root. file queues one typed response and returns its
 * address, so each run reads the next queued reply.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.browser.PasteLinkFragment;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Links to files: UrlDownloadTask asks the file's type and saves it by kind, under the name the
 * server gives or the link's.
 */
public class DirectLinksTest extends ExtractorBase {

    /**
     * Queues a four-byte reply with the given type at path and returns its full URL.
     */
    String file(String path, String type) {
        server.enqueue(new MockResponse().setHeader("Content-Type", type).setBody("data"));
        return server.url(path).toString();
    }

    @Test
    public void urlDownloadTaskSavesByType() throws Exception {
        String link = file("/f/doc", "application/pdf");
        // Two replies for the same link. The first has no Content-Disposition, so the file is
        // named doc.pdf from the given name and the type. The second's filename, Report.v2.pdf, is
        // taken whole.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/pdf").setHeader("Content-Disposition", "attachment; filename=\"Report.v2.pdf\"").setBody("data"));
        new UrlDownloadTask(new FileNameResolver(), link, "doc", listener, link).run();
        assertEquals("doc.pdf | null | 0 " + link, result());
        new UrlDownloadTask(new FileNameResolver(), link, "doc", listener, link).run();
        assertEquals("Report.v2.pdf | null | 0 " + link, result());
        // The type gives no ending here, so it comes from the link's path; the query with its
        // encoded plus stays out of the name.
        link = file("/f/app.apk?k=a%2Bb", "application/octet-stream");
        new UrlDownloadTask(new FileNameResolver(), link, "app", listener, link).run();
        assertEquals("app.apk | null | 0 " + link, result());
        link = file("/f/app.xapk", "application/octet-stream");
        new UrlDownloadTask(new FileNameResolver(), link, "app", listener, link).run();
        assertEquals("app.xapk | null | 0 " + link, result());
        // a site page that can't be had leaves the video's own link as its picture
        link = file("/f/clip", "video/mp4");
        // The 404 answers the request for the site page given as the last argument.
        server.enqueue(new MockResponse().setResponseCode(404));
        new UrlDownloadTask(new FileNameResolver(), link, "clip", listener, server.url("/").toString()).run();
        assertEquals("clip.mp4 | " + link + " | 0 " + link, result());
        // With Content-Disposition inline, the name comes from song and audio/mpeg, giving
        // song.mp3.
        server.enqueue(new MockResponse().setHeader("Content-Type", "audio/mpeg").setHeader("Content-Disposition", "inline").setBody("data"));
        link = server.url("/f/song").toString();
        new UrlDownloadTask(new FileNameResolver(), link, "song", listener, link).run();
        assertEquals("song.mp3 | null | 0 " + link, result());
        // Size 4 is the length of the body data.
        assertEquals(4, last.streams.get(0).size);
    }

    @Test
    public void aPastedVideoLinkTakesItsPictureFromItsSite() throws Exception {
        String link = file("/f/clip.mp4", "video/mp4");
        // The page queued after the file supplies the thumbnail img.jpg.
        page(PageScrapesTest.OG);
        PasteLinkFragment.dispatch(Robolectric.buildActivity(Activity.class).get(), link, listener);
        assertEquals("clip.mp4 | img.jpg | 0 " + link, result());
        // The first request is for the file; the second goes to /, the root of the link's site.
        server.takeRequest();
        assertEquals("/", server.takeRequest().getPath());
    }
}
