/*
 * Checks extractors that scrape one HTML page, either served at the page address or returned by a
 * download service for a link. Each test builds markup from the small helpers below, queues it on
 * MockWebServer, and runs the extractor. It then compares the listener's single result, flattened
 * by result(), with the expected file, thumbnail and height/url pairs. Extractors that fetch the
 * page twice get the same body queued twice. A "null" result stands for a reported failure.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Extractors that read a served page (or a download service's page about the link) with jsoup,
 * each by its own rule: streams, file, thumbnail, and null where it reports a failure.
 */
public class PageScrapesTest extends ExtractorBase {
    /**
     * Used where the extractor asks a download service about a link rather than fetching the link
     * itself; only the path of the service request is checked.
     */
    static final String LINK = "https://site.example/v/1";
    /**
     * Expected prefix in result()'s "file | thumbnail |" form; each test appends its streams as "
     * height url" pairs.
     */
    static final String P = "Clip 1.mp4 | img.jpg |";

    /**
     * The attribute goes in unquoted and the content single-quoted, e.g. m("property=og:image",
     * "img.jpg") gives <meta property=og:image content='img.jpg'>.
     */
    static String m(String attr, String content) {
        return "<meta " + attr + " content='" + content + "'>";
    }

    /**
     * The slash in "Clip/1" shows how each extractor cleans the title: the expected names have it
     * as a space ("Clip 1") or dropped ("Clip1").
     */
    static final String OG = m("property=og:title", "Clip/1") + m("property=og:image", "img.jpg");

    static String section(String rows) {
        return "<div class=downloadSection><img src=img.jpg><p class=title>Clip/1</p><table class=downloadsTable>" + rows + "</table></div>";
    }

    /**
     * The link sits in the third cell, with an empty second cell, so a parser must pick cells by
     * position.
     */
    static String row(String label, String link) {
        return "<tr><td>" + label + "</td><td></td><td><a download href=" + link + ">go</a></td></tr>";
    }

    @Test
    public void bitDownloaderParserPairsLabelsWithLinks() throws Exception {
        // Heights follow the labels, not the row order: "720p" gives 720, "mp4 - 480p" gives 480,
        // "high" gives 1080, and "mp4 HD" yields no stream.
        page(section(row("720p", "a.mp4") + row("mp4 - 480p", "b.mp4") + row("high", "c.mp4") + row("mp4 HD", "d.mp4")));
        new BitDownloaderParser(new DownloadHost(), LINK, listener).run();
        assertEquals(P + " 720 a.mp4 480 b.mp4 1080 c.mp4", result());
        // The link reaches the service base address as the "video" query parameter.
        assertTrue(server.takeRequest().getPath().startsWith("/?video=https"));
    }

    @Test
    public void bitVideoHolderKeepsOneLinkPerHeight() throws Exception {
        // "1280x720" and "720p" both map to 720 and only the first is kept; "original" becomes 480
        // and "256x0" becomes 360.
        page(section(row("1280x720", "a.mp4") + row("720p", "b.mp4") + row("original", "c.mp4") + row("256x0", "d.mp4")));
        new BitVideoHolder().startLoad(LINK, listener);
        assertEquals(P + " 720 a.mp4 480 c.mp4 360 d.mp4", result());
    }

    @Test
    public void bitDownloaderButtonTaskTakesTheMainButton() throws Exception {
        page("<div class=downloadSection><img src=img.jpg><p class=title>Clip/1</p><a id=mainDlBtn href=a.mp4>go</a></div>");
        new BitDownloaderButtonTask(new BitDownloaderButtonHolder(), LINK, listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void downloadSectionTaskTakesTheButtonAndThePagesImage() throws Exception {
        // Two bodies, because the task fetches the page twice. The first has no image, so the
        // expected thumbnail comes from og:image in the second.
        String page = page("<div class=downloadSection><p class=title>Clip/1</p><a class=downloadBtn href=a.mp4>go</a></div>", OG);
        new DownloadSectionTask(new SectionVideoHolder(), page, listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void flashVarsParserJoinsVideoUrlAndPostfix() throws Exception {
        // The JSON escapes its slashes. The expected stream is video_url with postfix appended,
        // and the thumbnail is preview_url rather than og:image.
        String page = page(OG + "<script type=\"text/json\">{\"flashvars\":{\"video_url\":\"https:\\/\\/v.example\\/a.mp4\","
                + "\"postfix\":\"?s=1\",\"preview_url\":\"pre.jpg\"}}</script>");
        new FlashVarsParser(new FlashVarsHolder(), page, listener).run();
        assertEquals("Clip1.mp4 | pre.jpg | 480 https://v.example/a.mp4?s=1", result());
    }

    @Test
    public void htFilesParserReadsTheSecondFileList() throws Exception {
        // Only the second ht_files entry is read, so the 1080 file in the first never appears.
        String page = page(OG + "<div class=htplay data-ht='{\"ht_files\":[{\"mp4\":[{\"name\":1080,\"file\":\"x.mp4\"}]},"
                + "{\"mp4\":[{\"name\":720,\"file\":\"a.mp4\"},{\"name\":360,\"file\":\"b.mp4\"}]}]}'></div>");
        new HtFilesParser(new JsonSourceHolder(), page, listener).run();
        assertEquals(P + " 720 a.mp4 360 b.mp4", result());
    }

    @Test
    public void html5PlayerDataTaskTakesMediaMp4() throws Exception {
        // media_mp4 carries no quality, and the expected stream gets a fixed 360.
        String page = page(OG + "<script>var __html5playerdata = {\"title\":\"Clip/1\",\"media_mp4\":\"a.mp4\"};</script>");
        new Html5PlayerDataTask(new Html5PlayerHolder(), page, listener).run();
        assertEquals(P + " 360 a.mp4", result());
    }

    @Test
    public void jsonLdVideoTaskReadsTheVideoObject() throws Exception {
        // There are no meta tags here; the title and thumbnail both come from the JSON-LD object,
        // and the height is a fixed 480.
        String page = page("<script type=application/ld+json>{\"@type\":\"VideoObject\",\"name\":\"Clip/1\",\"contentUrl\":\"a.mp4\","
                + "\"thumbnailUrl\":\"img.jpg\"}</script>");
        new JsonLdVideoTask(new JsonLdVideoHolder(), page, listener).run();
        assertEquals(P + " 480 a.mp4", result());
    }

    @Test
    public void jsonVideoTaskMapsHtml5Qualities() throws Exception {
        // The quality names map to heights: "higher" to 1080 and "med" to 480.
        String page = page(OG + "<script type=text/json>{\"file_versions\":{\"html5\":{\"video\":{\"higher\":{\"url\":\"h.mp4\"},"
                + "\"med\":{\"url\":\"m.mp4\"}}}}}</script>");
        new JsonVideoTask(new JsonVideoHolder(), page, listener).run();
        assertEquals(P + " 1080 h.mp4 480 m.mp4", result());
    }

    @Test
    public void jwConfigParserBuildsMediumAndHighestLinks() throws Exception {
        // The expected links replace the trailing "_" of file2 with the hlslabels key plus ".mp4".
        // "Highest" (hi) becomes 720, "Medium" (lo) becomes 360, and "Auto" is left out.
        String page = page("<script>var jwConfig = {\"file2\":\"https://v.example/_\",\"title\":\"Clip/1\",\"image\":\"img.jpg\","
                + "\"hlslabels\":{\"lo\":\"Medium\",\"hi\":\"Highest\",\"au\":\"Auto\"}};</script>");
        new JwConfigParser(new VideoHolder(), page, listener).run();
        assertEquals("Clip1.mp4 | img.jpg | 720 https://v.example/hi.mp4 360 https://v.example/lo.mp4", result());
    }

    @Test
    public void jwConfigTaskMapsItsLabels() throws Exception {
        // With this task's mapping, Lowest gives 144, Low gives 360 and Highest gives 720; Auto is
        // again dropped, and the order follows the keys.
        String page = page("<div id=video_0><script>jwConfig = {\"file2\":\"https://v.example/_\",\"title\":\"Clip/1\",\"image\":\"img.jpg\","
                + "\"hlslabels\":{\"a\":\"Lowest\",\"b\":\"Low\",\"c\":\"Highest\",\"d\":\"Auto\"}};</script></div>");
        new JwConfigTask(new JwConfigHolder(), page, listener).run();
        assertEquals(P + " 144 https://v.example/a.mp4 360 https://v.example/b.mp4 720 https://v.example/c.mp4", result());
        // a page whose player holds no script ends the task without a result
        new JwConfigTask(new JwConfigHolder(), page("<div id=video_0></div>"), listener).run();
    }

    @Test
    public void mediaTypeTaskSavesVideoOrImageOrReportsNull() throws Exception {
        // The medium meta decides the file kind. This video page is queued twice; the name is
        // "Instagram_" plus digits, and og:video serves as the thumbnail.
        String video = m("name=medium", "video") + m("property=og:video", "v.mp4") + OG;
        new MediaTypeTask(new MediaTypeHolder(), page(video, video), listener).run();
        assertTrue(result().matches("Instagram_\\d+\\.mp4 \\| v\\.mp4 \\| 720 v\\.mp4"));
        // For an image, og:image is both the thumbnail and the only stream, saved as .jpg.
        String image = m("name=medium", "image") + OG;
        new MediaTypeTask(new MediaTypeHolder(), page(image, image), listener).run();
        assertTrue(result().matches("Instagram_\\d+\\.jpg \\| img\\.jpg \\| 720 img\\.jpg"));
        // Any other medium is reported as null, which the listener in ExtractorBase records as
        // "null".
        new MediaTypeTask(new MediaTypeHolder(), page(m("name=medium", "audio")), listener).run();
        assertEquals("null", result());
    }

    @Test
    public void metaImageParserNamesTheImageByItsKind() throws Exception {
        // The extension comes from the image URL (.png), and the height is 0.
        new MetaImageParser(new ImageExtractor(), page(m("property=og:image", "i/a.png") + m("property=og:title", "Clip/1")), listener).run();
        assertEquals("Clip1.png | i/a.png | 0 i/a.png", result());
    }

    @Test
    public void ogGifTaskPointsTheGifAtTheImageHost() throws Exception {
        new OgGifTask(new PlainVideoHolder(), page(m("property=og:title", "Clip/1") + m("property=og:url", "https://www.imgur.com/a.gif")), listener).run();
        assertEquals("Clip 1.gif | https://i.imgur.com/a.gif | 720 https://i.imgur.com/a.gif", result());
    }

    @Test
    public void ogMetaVideoTaskTakesAnMp4OgVideo() throws Exception {
        // An og:video whose type is video/mp4 is given height 1080.
        new OgMetaVideoTask(new OtherVideoHolder(), page(m("property=og:video:type", "video/mp4") + m("property=og:video", "a.mp4") + OG), listener).run();
        assertEquals(P + " 1080 a.mp4", result());
    }

    @Test
    public void ogPlayerVideoTaskReadsThePlayerHeight() throws Exception {
        // Here the height is read from twitter:player:height rather than fixed.
        new OgPlayerVideoTask(new PlayerVideoHolder(), page(OG + m("name=twitter:player:height", "480") + m("name=twitter:player:stream", "a.mp4")), listener).run();
        assertEquals(P + " 480 a.mp4", result());
    }

    @Test
    public void okRuTaskPostsTheDesktopLinkAndReadsTheSizes() throws Exception {
        // Only a fourth cell holding an anchor yields a stream, so the second row adds nothing.
        // The label "640x360" gives 360, and the link also serves as the thumbnail.
        page("<h2 class=mb-3>Clip/1</h2><table class=table><tr><td>1</td><td></td><td></td><td><a href=a.mp4>640x360</a></td></tr>"
                + "<tr><td>2</td><td></td><td></td><td>x</td></tr></table>");
        new OkRuTask(new OkRuHolder(), "https://m.ok.ru/video/1", listener).run();
        assertEquals("Clip 1.mp4 | a.mp4 | 360 a.mp4", result());
        // The m.ok.ru link was rewritten to ok.ru and URL-encoded into the "url" parameter.
        assertEquals("/?url=https%3A%2F%2Fok.ru%2Fvideo%2F1", server.takeRequest().getPath());
    }

    @Test
    public void openGraphAudioTaskSavesThePlayerStreamAsMp3() throws Exception {
        new OpenGraphAudioTask(new OpenGraphAudioHolder(), page(OG + m("name=twitter:player:stream", "a.mp3")), listener).run();
        assertEquals("Clip 1.mp3 | img.jpg | 720 a.mp3", result());
    }

    @Test
    public void openGraphTaskTakesOgVideo() throws Exception {
        new OpenGraphTask(new OpenGraphHolder(), page(OG + m("property=og:video", "a.mp4")), listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void openGraphVideoTaskTakesOgVideoUrl() throws Exception {
        String html = OG + m("property=og:video:url", "a.mp4");
        // Queued twice because this task fetches the page twice.
        new OpenGraphVideoTask(new OpenGraphVideoHolder(), page(html, html), listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void optionsScriptParserReadsTheSecondSourceList() throws Exception {
        // The source list is the second one in multiSRC, as in the ht_files case; the poster
        // becomes the thumbnail.
        String page = page(m("property=og:title", "Clip/1") + "<script>var options = {\"poster\":\"img.jpg\",\"multiSRC\":[[{\"src\":\"x.mp4\","
                + "\"label\":\"1080p\"}],[{\"src\":\"a.mp4\",\"label\":\"720p\"},{\"src\":\"b.mp4\",\"label\":\"360p\"}]],\"p\":{\"q\":{}}} ;</script>");
        new OptionsScriptParser(new PlayerSourceHolder(), page, listener).run();
        assertEquals(P + " 720 a.mp4 360 b.mp4", result());
    }

    @Test
    public void pageScrapeTaskTakesTheTwitterPlayerStream() throws Exception {
        // The thumbnail comes from twitter:image, since no og:image is present.
        new PageScrapeTask(new PageScrapeHolder(), page(m("name=twitter:player:stream", "a.mp4") + m("property=og:title", "Clip/1")
                + m("name=twitter:image", "img.jpg")), listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void playerSourcesParserTakesMp4SourcesButHdp() throws Exception {
        // The setup object uses unquoted keys. The "hdp" source and the hls source are both left
        // out, leaving a.mp4.
        String page = page("<script>playerBaslat.setup({sources:[{file:\"a.mp4\",type:\"mp4\",label:\"720p\"},{file:\"b.mp4\",type:\"mp4\","
                + "label:\"hdp\"},{file:\"c.m3u8\",type:\"hls\",label:\"1080p\"}],title:\"Clip/1\",image:\"img.jpg\"});</script>");
        new PlayerSourcesParser(new PlaylistExtractor(), page, listener).run();
        assertEquals("Clip1.mp4 | img.jpg | 720 a.mp4", result());
    }

    @Test
    public void powaDataTaskDecodesTheStreamList() throws Exception {
        // The payload's quotes are HTML-escaped as &#034;. The float height 720.0 still gives 720,
        // and the hls stream is dropped.
        String page = page(OG + "<script id=\"powa-data-encoded\" type=\"text/plain\">" + ("[{'streams':[{'stream_type':'mp4','height':720.0,"
                + "'url':'a.mp4'},{'stream_type':'hls','height':1080,'url':'b.m3u8'}],'subtitles':[]}]").replace("'", "&#034;") + "</script>");
        new PowaDataTask(new PowaHolder(), page, listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void pscpDownloadTaskTakesTheDownloadButton() throws Exception {
        // The button is found by its full class list; the height is a fixed 480.
        page("<a class=\"btn btn-lg btn-danger mb-3 shadow\" href=a.mp4>go</a><h2 class=mb-3>Clip/1</h2>");
        new PscpDownloadTask(new PscpHolder(), LINK, listener).run();
        assertEquals("Clip 1.mp4 | a.mp4 | 480 a.mp4", result());
    }

    @Test
    public void setupScriptParserReadsThePlayerSetup() throws Exception {
        // The setup object ends in "events: {}", which is not valid JSON, so the parser must still
        // read the part before it.
        String page = page(m("property=og:image", "img.jpg") + "<script>jwplayer(\"p\").setup({\"title\":\"Clip/1\",\"playlist\":[{\"sources\":"
                + "[{\"file\":\"https://v.example/a.mp4\",\"label\":\"720p\"}]}], events: {}});</script>");
        new SetupScriptParser(new SetupExtractor(), page, listener).run();
        assertEquals("Clip1.mp4 | img.jpg | 720 https://v.example/a.mp4", result());
    }

    @Test
    public void setupMp4SourcesParserTakesMp4Sources() throws Exception {
        // Only the video/mp4 source is kept, with its own height.
        String page = page(OG + "<script>jwplayer(\"p\").setup({\"playlist\":[{\"sources\":[{\"type\":\"video/mp4\",\"height\":720,"
                + "\"file\":\"a.mp4\"},{\"type\":\"hls\",\"file\":\"b.m3u8\"}]}]});</script>");
        new SetupMp4SourcesParser(new ScriptHost(), page, listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void sourcesScriptParserTakesMp4Sources() throws Exception {
        String page = page("<script>var list = [{\"title\":\"Clip/1\",\"image\":\"img.jpg\",\"sources\":[{\"file\":\"a.mp4\",\"type\":\"mp4\","
                + "\"height\":720},{\"file\":\"b.m3u8\",\"type\":\"hls\",\"height\":1080}]}] ;</script>");
        new SourcesScriptParser(new ScriptSourceHolder(), page, listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }

    @Test
    public void trackTaskSavesTheTrackAsMp3() throws Exception {
        // The track URL is saved as .mp3, with height 0.
        new TrackTask(new FallbackExtractor(), page(OG + "<div class=\"track song-play-btn\" data-track-url=a.mp3></div>"), listener).run();
        assertEquals("Clip 1.mp3 | img.jpg | 0 a.mp3", result());
    }

    @Test
    public void twdownloadTaskTakesTheFirstDownloadOrReportsNull() throws Exception {
        page("<img class=img-thumbnail src=img.jpg><table class=table><tr><td></td><td></td><td></td><td><a href=a.mp4>go</a></td></tr></table>");
        new TwdownloadTask(new TwdownloadHolder(), LINK, listener).run();
        // The first download link in the table's fourth cell is taken, and the thumbnail comes
        // from img-thumbnail.
        assertTrue(result().matches("Twitter_\\d+\\.mp4 \\| img\\.jpg \\| 720 a\\.mp4"));
        page("<p>no video</p>");
        new TwdownloadTask(new TwdownloadHolder(), LINK, listener).run();
        // A reply with no table is reported as null.
        assertEquals("null", result());
    }

    @Test
    public void twitterPlayerParserTakesAnMp4Stream() throws Exception {
        // The stream address lies on the same server, and an empty body is queued as the second
        // response, ready for a request to it.
        String video = server.url("/v.mp4").toString();
        String page = page(OG + m("name=twitter:player:stream:content_type", "video/mp4") + m("name=twitter:player:stream", video), "");
        new TwitterPlayerParser(new TwitterExtractor(), page, listener).run();
        assertEquals("Clip1.mp4 | img.jpg | 720 " + video, result());
    }

    @Test
    public void twitterScraperTaskTakesThePlayerStream() throws Exception {
        new TwitterScraperTask(new TwitterVideoHolder(), page(OG + m("name=twitter:player:stream", "a.mp4")), listener).run();
        assertEquals(P + " 720 a.mp4", result());
    }
}
