/*
 * Lets the user paste a link and turns it into download details. The button trims the text and
 * shows an error when it is empty; otherwise it opens the loading dialog and calls dispatch with
 * the listener that listenerFor picks. dispatch, which the browser also calls, tests the link's
 * host against site names in a fixed order and starts the matching extractor, most of them on a
 * new thread, with a file-extension check and then the general API as the last choices.
 * listenerFor uses the same host tests to choose which listener class receives the result.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

import app.adapters.HowToAdapter;
import app.callbacks.DetailsListener;
import app.download.ApiHolder;
import app.download.DownloaderBase;
import app.download.FileNameResolver;
import app.download.ImageExtractor;
import app.download.MediaTypeTask;
import app.download.MetaImageParser;
import app.download.OgGifTask;
import app.download.OkRuTask;
import app.download.PinterestDownloader;
import app.download.PlainVideoHolder;
import app.download.PlaylistParser;
import app.download.PscpDownloadTask;
import app.download.MediaTypeHolder;
import app.download.PscpHolder;
import app.download.TwdownloadHolder;
import app.download.OkRuHolder;
import app.download.SnapTikWebScraper;
import app.download.SourceListHolder;
import app.download.Thumbnail720Callback;
import app.download.TwdownloadTask;
import app.download.UnusedPlaceholder;
import app.download.UrlDownloadTask;
import app.download.VimeoIframeTask;
import app.model2.AppSession;

import e.f.b.b.h.a.sg2;

import java.io.File;

/**
 * The paste-link screen: the chosen site's how-to steps, the link field and the button that hands
 * the link to its extractor.
 */
public class PasteLinkFragment extends Fragment {
    /**
     * Captured in onViewCreated and passed to the loading dialog and to dispatch.
     */
    public Activity activity;
    public TextInputLayout linkInputLayout;
    public EditText linkEditText;
    public RecyclerView howToRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paste_link, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        activity = getActivity();
        linkInputLayout = v.findViewById(R.id.til_link);
        linkEditText = v.findViewById(R.id.et_link);
        howToRecyclerView = v.findViewById(R.id.recycler_how_to);
        // The how-to steps shown are AppSession's playlist items.
        howToRecyclerView.setAdapter(new HowToAdapter(activity, AppSession.getInstance().playlist.items));

        v.findViewById(R.id.btn_get_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = linkEditText.getText().toString().trim();
                // Empty input only sets the field error; the next press with text clears it before
                // loading starts.
                if (link.isEmpty()) {
                    linkInputLayout.setError(getString(R.string.enter_link));
                    return;
                }
                linkInputLayout.setError(null);
                DialogHelper.showLoading(activity);
                dispatch(activity, link, listenerFor(link));
            }
        });
    }

    /**
     * One listener class a family of extractors: WebView results, page scrapes, direct links and
     * playlists, and the general API (Vimeo's ends there too).
     */
    public DetailsListener listenerFor(String link) {
        String host = String.valueOf(Uri.parse(link).getHost());
        if (host.contains("tiktok") || host.contains("pinterest")) {
            return new DownloadResultHandler(this);
        } else if (host.matches(".*(ok\\.ru|twitter|instagram|pscp|periscope|imgur).*")) {
            return new DownloadInfoListener(this);
        } else if (host.contains("dailymotion") || isFileLink(link)) {
            return new DownloadResultListener(this);
        }
        return new DownloadInfoHandler(this);
    }

    /**
     * A link to a file of a kind UrlDownloadTask saves.
     */
    public static boolean isFileLink(String link) {
        // The extension must end the path and is matched case-insensitively, so "/v/clip.MP4"
        // matches while "/clip.mp4/page" does not; "docx?" covers both doc and docx. A link with
        // no path becomes "null" and fails.
        return String.valueOf(Uri.parse(link).getPath()).matches("(?i).*\\.(mp4|mkv|mp3|apk|xapk|pdf|docx?)");
    }

    /**
     * Hands the link to the extractor of its site, chosen by the link's host; the listener hears
     * the result (null where the extractor reports a failure). Called on the main thread.
     */
    public static void dispatch(Context context, final String link, final DetailsListener listener) {
        final Uri uri = Uri.parse(link);
        // The tests are substring matches taken in order, so the first name found in the host
        // decides the extractor, and "ok.ru" also matches hosts such as "m.ok.ru".
        String host = String.valueOf(uri.getHost());
        if (host.contains("ok.ru")) {
            // Thread-based tasks run off the main thread and call the listener from that worker.
            // The two scrapers below are given the context and are started here on the caller's
            // thread.
            new Thread(new OkRuTask(new OkRuHolder(), link, listener)).start();
        } else if (host.contains("twitter")) {
            new Thread(new TwdownloadTask(new TwdownloadHolder(), link, listener)).start();
        } else if (host.contains("instagram")) {
            new Thread(new MediaTypeTask(new MediaTypeHolder(), link, listener)).start();
        } else if (host.contains("tiktok")) {
            new SnapTikWebScraper().startLoading(context, link, null, listener);
        } else if (host.contains("pinterest")) {
            new PinterestDownloader().startLoading(context, link, null, listener);
        } else if (host.contains("pscp") || host.contains("periscope")) {
            new Thread(new PscpDownloadTask(new PscpHolder(), link, listener)).start();
        } else if (host.contains("vimeo")) {
            new Thread(new VimeoIframeTask(new UnusedPlaceholder(), link, null, listener)).start();
        } else if (host.contains("dailymotion")) {
            // The video's playlist gives the streams, its fields the title and thumbnail.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The last path segment is treated as the video id and appended to both base
                    // URLs, which come from sg2.R with built-in defaults: /video/x7abc gives
                    // .../x7abc.m3u8. The playlist is parsed on this thread first, so
                    // holder.sources is filled before the info request is queued with it.
                    FileNameResolver resolver = new FileNameResolver();
                    SourceListHolder holder = new SourceListHolder();
                    new PlaylistParser(holder, sg2.R("dailymotion_manifest_url", "https://www.dailymotion.com/cdn/manifest/video/") + uri.getLastPathSegment() + ".m3u8").run();
                    DownloaderBase.createApiService().fetchPage(sg2.R("dailymotion_api_url", "https://api.dailymotion.com/video/") + uri.getLastPathSegment() + resolver.queryFields)
                            .enqueue(new Thumbnail720Callback(resolver, holder.sources, listener, link));
                }
            }).start();
        } else if (host.contains("imgur")) {
            // A link containing ".gif" anywhere goes to the GIF task; other links from this site
            // go to the meta-image parser.
            new Thread(link.contains(".gif") ? new OgGifTask(new PlainVideoHolder(), link, listener) : new MetaImageParser(new ImageExtractor(), link, listener)).start();
        } else if (isFileLink(link)) {
            // The file's site is the page its picture is looked up on.
            new Thread(new UrlDownloadTask(new FileNameResolver(), link, sg2.O(new File(uri.getPath())), listener, uri.getScheme() + "://" + uri.getAuthority() + "/")).start();
        } else {
            // Every link not matched above, including one with no host and no file extension, goes
            // to the general API request.
            new ApiHolder().requestInfo(link, listener);
        }
    }
}
