/*
 * Feeds canned replies of the online-downloader API to each callback and holder and checks what
 * reaches the listener. Each reply is a JSON array of one object in single-quoted form. It carries
 * Video_Title, Video_Image and numbered Video_N_Url entries, each with a size, format or format
 * id. result() renders the answer as file name, thumbnail, then height and link for each stream,
 * or "null" when none is given. The title Clip/1 becomes Clip 1 in the file name. Responses are
 * queued before the call that reads them.
 */
package app.download;

import static org.junit.Assert.assertEquals;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

import java.io.IOException;

import retrofit2.Callback;

/**
 * The online-downloader API ("dd.php?videourl=" + link on api_base_url) and each callback's rule
 * for its reply: which Video_N entries become streams, their heights, the file and the thumbnail.
 */
public class ApiRepliesTest extends ExtractorBase {
    static final String LINK = "https://site.example/v/1";
    /**
     * Title and thumbnail fields shared by most replies; P is what they become at the head of a
     * result.
     */
    static final String T = "'Video_Title':'Clip/1','Video_Image':'img.jpg',";
    static final String P = "Clip 1.mp4 | img.jpg |";

    /** Serves the reply to the API call made as the entries make it, answered to the callback. */
    void api(String reply, Callback<ResponseBody> callback) {
        server.enqueue(new MockResponse().setBody(reply));
        DownloaderBase.createApiService().fetchPage("dd.php?videourl=" + LINK).enqueue(callback);
    }

    @Test
    public void apiHolderKeepsTheFirstMp4OfEachHeight() throws Exception {
        // Worked through: 1280x720 gives 720 a.mp4, and 960x720 repeats height 720 and is dropped.
        // Neither c.m3u8.mp4 at 1x1 nor d.mp4 sized hd appears, and 640x360 adds 360 e.mp4.
        server.enqueue(new MockResponse().setBody("[{" + T + "'Video_1_Url':'a.mp4','Video_1_WH':'1280x720','Video_2_Url':'b.mp4',"
                + "'Video_2_WH':'960x720','Video_3_Url':'c.m3u8.mp4','Video_3_WH':'1x1','Video_4_Url':'d.mp4','Video_4_WH':'hd',"
                + "'Video_5_Url':'e.mp4','Video_5_WH':'640x360'}]"));
        new ApiHolder().requestInfo(LINK, listener);
        assertEquals(P + " 720 a.mp4 360 e.mp4", result());
        assertEquals(LINK, last.url);
        // The request path carries the link unencoded after videourl=.
        assertEquals("/dd.php?videourl=" + LINK, server.takeRequest().getPath());
    }

    @Test
    public void apiDirectCallbackTakesTheHeight() throws Exception {
        // Video_2's null link is passed over rather than ending the list, c.webm is dropped, and
        // d.mp4 gives 360.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_1_WH':'1280x720','Video_2_Url':null,'Video_3_Url':'c.webm',"
                + "'Video_4_Url':'d.mp4','Video_4_WH':'640x360'}]", new ApiDirectCallback(new ApiDirectHolder(), LINK, listener));
        assertEquals(P + " 720 a.mp4 360 d.mp4", result());
    }

    @Test
    public void apiGifCallbackLabelsEveryMp4As720() throws Exception {
        // b.gif is dropped; both mp4 links are labelled 720 though no size is given.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_2_Url':'b.gif','Video_3_Url':'c.mp4'}]",
                new ApiGifCallback(new ApiGifHolder(), LINK, listener));
        assertEquals(P + " 720 a.mp4 720 c.mp4", result());
    }

    @Test
    public void apiResponseCallbackReadsTheFormatsLastWord() throws Exception {
        // The height is the format's last word without its p, so MP4 1080p gives 1080; the webm
        // entry is left out.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_1_Format':'MP4 1080p','Video_2_Url':'b.webm','Video_2_Format':'WEBM 720p'}]",
                new ApiResponseCallback(new HdSourceHolder(), LINK, listener));
        assertEquals(P + " 1080 a.mp4", result());
    }

    @Test
    public void aviMp4ListCallbackTakesAviAndMp4OrReportsNull() throws Exception {
        // a.avi and c.mp4 are kept at 360 and b.flv is dropped. A reply with no such link and a
        // failed call both reach the listener as null.
        api("[{" + T + "'Video_1_Url':'a.avi','Video_2_Url':'b.flv','Video_3_Url':'c.mp4'}]",
                new AviMp4ListCallback(new AviMp4ListHolder(), LINK, listener));
        assertEquals(P + " 360 a.avi 360 c.mp4", result());
        api("[{" + T + "'Video_1_Url':'b.flv'}]", new AviMp4ListCallback(new AviMp4ListHolder(), LINK, listener));
        assertEquals("null", result());
        new AviMp4ListCallback(new AviMp4ListHolder(), LINK, listener).onFailure(null, new IOException("offline"));
        assertEquals("null", result());
    }

    @Test
    public void ddLookupHolderTakesTheHeight() throws Exception {
        // b.ts is left out, and a.mp4 gets the height after the x.
        server.enqueue(new MockResponse().setBody("[{" + T + "'Video_1_Url':'a.mp4','Video_1_WH':'1280x720','Video_2_Url':'b.ts'}]"));
        new DdLookupHolder().fetchVideo(LINK, listener);
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void ddTitledFetcherStopsAtNullKeepsOnePerHeightOrReportsNull() throws Exception {
        // 854x480 gives 480 a.mp4. b.mp4 repeats 480 and c.mp4's auto has no height, so both are
        // dropped, and the null at Video_4 ends the list before e.mp4.
        server.enqueue(new MockResponse().setBody("[{" + T + "'Video_1_Url':'a.mp4','Video_1_WH':'854x480','Video_2_Url':'b.mp4',"
                + "'Video_2_WH':'640x480','Video_3_Url':'c.mp4','Video_3_WH':'auto','Video_4_Url':null,'Video_5_Url':'e.mp4','Video_5_WH':'1280x720'}]"));
        new DdTitledFetcher().fetch("x1", LINK, listener);
        assertEquals(P + " 480 a.mp4", result());
        assertEquals(LINK, last.url);
        // A first link that is null leaves no streams, and the listener gets null.
        server.enqueue(new MockResponse().setBody("[{" + T + "'Video_1_Url':null}]"));
        new DdTitledFetcher().fetch("x1", LINK, listener);
        assertEquals("null", result());
    }

    @Test
    public void ddVideoCallbackTakesMp4sOrReportsNull() throws Exception {
        // Only the mp4 is kept; with the webm alone the listener gets null.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_1_WH':'1280x720','Video_2_Url':'b.webm','Video_2_WH':'1x1'}]",
                new DdVideoCallback(new DdVideoHolder(), LINK, listener));
        assertEquals(P + " 720 a.mp4", result());
        api("[{" + T + "'Video_1_Url':'b.webm','Video_1_WH':'1x1'}]", new DdVideoCallback(new DdVideoHolder(), LINK, listener));
        assertEquals("null", result());
    }

    @Test
    public void ddVideoListCallbackCutsAfterMp4KeepsOnePerHeightStopsAtNull() throws Exception {
        // a.mp4?t=1 is cut just after .mp4, and 960x720 repeats 720. d.webm is kept at 240, and
        // the null at Video_5 ends the list, so e.mp4 never appears.
        api("[{" + T + "'Video_1_Url':'a.mp4?t=1','Video_1_WH':'1280x720','Video_2_Url':'b.mp4','Video_2_WH':'960x720',"
                + "'Video_3_Url':'c.mp4','Video_3_WH':'640x360','Video_4_Url':'d.webm','Video_4_WH':'426x240','Video_5_Url':null,"
                + "'Video_6_Url':'e.mp4','Video_6_WH':'320x240'}]", new DdVideoListCallback(new VideoSaver(), LINK, listener));
        assertEquals(P + " 720 a.mp4 360 c.mp4 240 d.webm", result());
    }

    @Test
    public void ddVideoFetcherSkipsNullAndSizelessEntries() throws Exception {
        // The height is the number after the x, so the portrait 720x1280 gives 1280. The null link
        // is skipped, and sd gives no height, leaving c.mp4 out.
        server.enqueue(new MockResponse().setBody("[{" + T + "'Video_1_Url':'a.mp4','Video_1_WH':'720x1280','Video_2_Url':null,"
                + "'Video_3_Url':'c.mp4','Video_3_WH':'sd'}]"));
        new DdVideoFetcher().fetch(LINK, listener);
        assertEquals(P + " 1280 a.mp4", result());
    }

    @Test
    public void ddVideoFetcherAltReadsFlashSizes() throws Exception {
        // flash_1280x720 still yields 720.
        server.enqueue(new MockResponse().setBody("[{" + T + "'Video_1_Url':'a.mp4','Video_1_WH':'flash_1280x720',"
                + "'Video_2_Url':'b.mp4','Video_2_WH':'640x360'}]"));
        new DdVideoFetcherAlt().fetch(LINK, listener);
        assertEquals(P + " 720 a.mp4 360 b.mp4", result());
    }

    @Test
    public void directLinkCallbackTakesMp4sOrReportsNull() throws Exception {
        // a.mp4 is kept at a fixed 360 and b.m3u8 dropped; an m3u8 alone gives null.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_2_Url':'b.m3u8'}]", new DirectLinkCallback(new DdSourceHolder(), LINK, listener));
        assertEquals(P + " 360 a.mp4", result());
        api("[{" + T + "'Video_1_Url':'b.m3u8'}]", new DirectLinkCallback(new DdSourceHolder(), LINK, listener));
        assertEquals("null", result());
    }

    @Test
    public void dntCallbackTakesDntLinksWithTheirHeight() throws Exception {
        // Only links containing dnt are kept, with their size's height, so b.mp4 is dropped.
        api("[{" + T + "'Video_1_Url':'a.mp4?dnt','Video_1_WH':'1280x720','Video_2_Url':'b.mp4'}]",
                new DntCallback(new DntHolder(), LINK, listener));
        assertEquals(P + " 720 a.mp4?dnt", result());
    }

    @Test
    public void formatCallbackMapsMobileAndTablet() throws Exception {
        // mobile maps to 360 and tablet to 480; hls is dropped and the null link skipped.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_1_Format_ID':'mobile','Video_2_Url':null,'Video_3_Url':'c.mp4',"
                + "'Video_3_Format_ID':'tablet','Video_4_Url':'d.mp4','Video_4_Format_ID':'hls'}]",
                new FormatCallback(new FormatSourceHolder(), LINK, listener));
        assertEquals(P + " 360 a.mp4 480 c.mp4", result());
    }

    @Test
    public void jsonDedupCallbackKeepsOneMp4() throws Exception {
        // The webm is skipped and only the first mp4, b.mp4, is kept, at 720.
        api("[{" + T + "'Video_1_Url':'a.webm','Video_2_Url':'b.mp4','Video_3_Url':'c.mp4'}]",
                new JsonDedupCallback(new JsonDedupHolder(), LINK, listener));
        assertEquals(P + " 720 b.mp4", result());
    }

    @Test
    public void jsonEndsWithCallbackTakesLinksEndingInMp4() throws Exception {
        // a.mp4?x=1 does not end in mp4 and is dropped; b.mp4 takes 360 from its size.
        api("[{" + T + "'Video_1_Url':'a.mp4?x=1','Video_2_Url':'b.mp4','Video_2_WH':'640x360'}]",
                new JsonEndsWithCallback(new JsonEndsWithHolder(), LINK, listener));
        assertEquals(P + " 360 b.mp4", result());
    }

    @Test
    public void jsonFormatIdCallbackMapsItsLabels() throws Exception {
        // Regular, HQ and Low map to 720, 360 and 180.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_1_Format_ID':'Regular','Video_2_Url':'b.mp4','Video_2_Format_ID':'HQ',"
                + "'Video_3_Url':'c.mp4','Video_3_Format_ID':'Low'}]", new JsonFormatIdCallback(new JsonFormatIdHolder(), LINK, listener));
        assertEquals(P + " 720 a.mp4 360 b.mp4 180 c.mp4", result());
    }

    @Test
    public void jsonResponseCallbackTakesNumericFormats() throws Exception {
        // 1080p gives 1080; the null link is skipped and the hls entry dropped.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_1_Format_ID':'1080p','Video_2_Url':null,'Video_3_Url':'c.m3u8',"
                + "'Video_3_Format_ID':'hls-720'}]", new JsonResponseCallback(new JsonResponseHolder(), LINK, listener));
        assertEquals(P + " 1080 a.mp4", result());
    }

    @Test
    public void singleVideoRequesterSavesTheDownloadUrlAsMp3() throws Exception {
        // Video_DownloadURL is the single stream, at height 0, and the file takes the .mp3 ending.
        server.enqueue(new MockResponse().setBody("[{" + T + "'Video_DownloadURL':'a.mp3'}]"));
        new SingleVideoRequester().requestVideo(LINK, listener);
        assertEquals("Clip 1.mp3 | img.jpg | 0 a.mp3", result());
    }

    @Test
    public void mp4ListCallbackTakesSizedMp4s() throws Exception {
        // Only mp4 links with a numeric size survive: auto drops c.mp4 and b.m3u8 is left out.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_1_WH':'1280x720','Video_2_Url':'b.m3u8','Video_3_Url':'c.mp4','Video_3_WH':'auto'}]",
                new Mp4ListCallback(new HlsHolder(), LINK, listener));
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void redirectVideoCallbackSwapsEachLinkForItsTarget() throws Exception {
        // The link points back at the server's own /go path, so following it needs a second queued
        // response.
        api("[{" + T + "'Video_1_Url':'" + server.url("/go") + "','Video_1_WH':'1280x720','Video_2_Url':null}]",
                new RedirectVideoCallback(new RedirectVideoHolder(), LINK, listener));
        // The 302 answers the /go request made after the API reply is read, and its Location
        // replaces the link in the stream.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "https://cdn.example/a.mp4"));
        assertEquals(P + " 720 https://cdn.example/a.mp4", result());
    }

    @Test
    public void resolutionCallbackReadsTheHeightFromTheFileName() throws Exception {
        // Video_Image is null, so the thumbnail becomes the first link. Heights come from names
        // like 720p, and v/hd.mp4 has none and is dropped.
        api("[{'Video_Title':'Clip/1','Video_Image':null,'Video_1_Url':'v/720p.mp4','Video_2_Url':'v/hd.mp4','Video_3_Url':'v/360p.mp4'}]",
                new ResolutionCallback(new ResolutionHolder(), LINK, listener));
        assertEquals("Clip 1.mp4 | v/720p.mp4 | 720 v/720p.mp4 360 v/360p.mp4", result());
    }

    @Test
    public void singleUrl720CallbackTakesTheFirstLink() throws Exception {
        // Only the first link is taken, at 720.
        api("[{" + T + "'Video_1_Url':'a.mp4','Video_2_Url':'b.mp4'}]", new SingleUrl720Callback(new SingleUrlHolder(), LINK, listener));
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void vimeoIframeTaskHandsThePlayerLinkToDdFetcher() throws Exception {
        String player = "https://player.vimeo.com/video/1";
        // The first body is the page holding the iframe, the second the API reply. The task passes
        // the iframe's player link on, so the API is asked about it and the result carries it as
        // its url.
        new VimeoIframeTask(new UnusedPlaceholder(), page("<iframe src='" + player + "'></iframe>", "[{" + T
                + "'Video_1_Url':'a.mp4','Video_1_WH':'1280x720','Video_2_Url':'b.m3u8','Video_3_Url':'c.mp4','Video_3_WH':'640x360'}]"),
                null, listener).run();
        assertEquals(P + " 720 a.mp4 360 c.mp4", result());
        assertEquals(player, last.url);
    }
}
