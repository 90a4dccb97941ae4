/*
 * Sends a Dailymotion link through PasteLinkFragment.dispatch. The playlist and the field lookup
 * are both served by MockWebServer, and the test checks the joined result and the order of the two
 * requests.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.browser.PasteLinkFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A Dailymotion link: PlaylistParser reads the video's playlist into streams, Thumbnail720Callback
 * adds the title and thumbnail its fields give (FileNameResolver's query and folder).
 */
public class PlaylistsTest extends ExtractorBase {

    @Test
    public void dailymotionLinkJoinsPlaylistAndFields() throws Exception {
        // The stream URLs come from PROGRESSIVE-URI with "#cell=a" cut off, and the heights from
        // NAME, so "380" stays 380. The second body, in single-quoted JSON, gives the title and
        // thumbnail.
        page("#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,NAME=\"720\",PROGRESSIVE-URI=\"https://cdn.example/720.mp4#cell=a\"\n"
                + "https://cdn.example/720.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,NAME=\"380\",PROGRESSIVE-URI=\"https://cdn.example/380.mp4#cell=a\"\n",
                "{'thumbnail_720_url':'thumb.jpg','title':'Clip/1'}");
        String link = "https://www.dailymotion.com/video/x7abc";
        PasteLinkFragment.dispatch(Robolectric.buildActivity(Activity.class).get(), link, listener);
        assertEquals("Clip 1.mp4 | thumb.jpg | 720 https://cdn.example/720.mp4 380 https://cdn.example/380.mp4", result());
        assertEquals(link, last.url);
        // The playlist is asked for before the fields, both named by the video id taken from the
        // link.
        assertEquals("/x7abc.m3u8", server.takeRequest().getPath());
        assertEquals("/x7abc?fields=thumbnail_720_url,title", server.takeRequest().getPath());
    }
}
