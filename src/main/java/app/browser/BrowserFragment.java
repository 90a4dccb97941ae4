/*
 * Hosts a WebView browser. onCreateView loads the blocked-host list once, wires up the page
 * client, the address field and the bookmark and download buttons, then opens AppSession's
 * pendingUrl (cleared as it is read) or else the selected tab's address. Each finished page goes
 * through onPageFinished to pageFinished, which records history through HistoryFragment's static
 * helpers and writes the page's address, title and a JPEG thumbnail into the selected tab's
 * TabDatabase row. The download button passes the current address to PasteLinkFragment.dispatch,
 * and the result comes back through QualityListener on the UI thread. The WebView lives in a
 * static field that onDestroyView clears.
 */
package app.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.callbacks.DetailsListener;
import app.db.TabDatabase;
import app.model2.AppSession;
import app.model2.Download;
import app.model2.KeyValue;
import app.model2.VideoInfo;
import app.ui.BookmarkDialogs;
import app.ui.UrlFilter;
import app.ui.dialog.QualityChooserDialog;

import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

import e.f.b.b.h.a.sg2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The in-app browser. It opens AppSession.pendingUrl, else the selected tab's page; each finished
 * page goes to history_list and to the selected tab's row.
 */
public class BrowserFragment extends Fragment {
    /**
     * Static, so every instance shares it; it is set in onCreateView and set to null in
     * onDestroyView, so anything reading it between views gets null.
     */
    public static WebView webView;
    public EditText addressField;
    /**
     * A new TabDatabase is made in each onCreateView; selectedTab and pageFinished read and write
     * tab rows through it.
     */
    public TabDatabase database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_browser, container, false);
        database = new TabDatabase(requireContext());
        // The blocked hosts ship as an asset, one host a line.
        if (UrlFilter.blockedHosts.isEmpty()) {
            // The list is static and filled only while it is empty, so the asset is read once per
            // process once it has any lines. A read failure is logged and leaves the list as far
            // as it got.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(requireContext().getAssets().open("blocked_hosts.txt")))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    UrlFilter.blockedHosts.add(line.trim());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        addressField = v.findViewById(R.id.edt_address);
        webView = v.findViewById(R.id.web_view);
        // JavaScript and DOM storage are turned on so that script-driven pages render. Password
        // saving follows sg2.E for switch_save_password, with a default of true.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(sg2.E("switch_save_password", true));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // When sg2.E for switch_block_ads (default true) holds and UrlFilter flags the
                // request's full URL, the request gets UrlFilter's empty response instead of going
                // to the network; otherwise WebView loads it as usual.
                if (sg2.E("switch_block_ads", true) && UrlFilter.isBlockedUrl(request.getUrl().toString())) {
                    return UrlFilter.emptyResponse();
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The field shows the URL the page finished on, which after redirects can differ
                // from the text that was typed.
                addressField.setText(url);
                pageFinished(view, url);
            }
        });

        addressField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The listener returns true for any editor action, so the action is always
                // consumed and the typed text is always loaded.
                webView.loadUrl(toUrl(addressField.getText().toString().trim()));
                return true;
            }
        });
        v.findViewById(R.id.img_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new tab with no page yet has nothing to bookmark.
                if (webView.getUrl() == null) {
                    return;
                }
                BookmarkDialogs.addBookmark(getActivity(), webView.getUrl());
            }
        });
        v.findViewById(R.id.img_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new tab with no page yet has nothing to hand on.
                if (webView.getUrl() == null) {
                    return;
                }
                // QualityListener hides this loading dialog when it receives the extractor's
                // result.
                DialogHelper.showLoading(getActivity());
                PasteLinkFragment.dispatch(getActivity(), webView.getUrl(), new QualityListener());
            }
        });

        // pendingUrl is read and then cleared at once, so an address passed in by the history menu
        // opens only on this creation and not when the view is created again later.
        String url = AppSession.getInstance().pendingUrl;
        AppSession.getInstance().pendingUrl = null;
        Download tab = selectedTab();
        // Without a pending URL, the selected tab's saved address is restored.
        if (url == null && tab != null) {
            url = tab.url;
        }
        // A new tab's row holds "Home page" in place of an address.
        if (url != null && !url.equals("Home page")) {
            webView.loadUrl(url);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // Clearing the static reference stops the destroyed view from being held after the
        // fragment's view is gone.
        webView = null;
        super.onDestroyView();
    }

    /**
     * An address is loaded as it is; any other text is searched with selected_search_engine.
     */
    public String toUrl(String text) {
        if (Patterns.WEB_URL.matcher(text).matches() || URLUtil.isNetworkUrl(text)) {
            return URLUtil.guessUrl(text);
        }
        String engine = sg2.R("selected_search_engine", getResources().getString(R.string.google));
        if (engine.equals(getResources().getString(R.string.duckduckdo))) {
            return "https://duckduckgo.com/?q=" + Uri.encode(text);
        } else if (engine.equals(getResources().getString(R.string.bing))) {
            return "https://www.bing.com/search?q=" + Uri.encode(text);
        }
        return "https://www.google.com/search?q=" + Uri.encode(text);
    }

    public Download selectedTab() {
        for (Download tab : database.getTabs()) {
            // Returns the first tab row whose id equals sg2.N for selected_tab_id (default 1), or
            // null when no row matches; the key is read again for each row.
            if (tab.id == sg2.N("selected_tab_id", 1)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Adds the page to history_list (newest first, a JSON list of KeyValue: key the title, value
     * the address) unless the tab is private, and stores address, title and a thumbnail in the
     * selected tab's row.
     */
    public void pageFinished(WebView view, String url) {
        Download tab = selectedTab();
        // History is written when there is no selected tab or the tab is not private. The entry
        // goes in at index 0 so the list stays newest first; the whole list is read and saved
        // again for every finished page, repeats included.
        if (tab == null || !tab.isPrivate) {
            ArrayList<KeyValue> history = HistoryFragment.readHistory();
            history.add(0, new KeyValue(view.getTitle(), url));
            HistoryFragment.saveHistory(history);
        }

        if (tab != null) {
            // The thumbnail file is named by tab id, so each tab overwrites its own image: tab 3
            // writes tab_3.jpg in the app's files directory.
            File thumbnail = new File(requireContext().getFilesDir(), "tab_" + tab.id + ".jpg");
            // Both sizes are raised to at least 1 because createBitmap throws on a zero size,
            // which a view that has not been laid out reports. RGB_565 takes two bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The row is updated and points at the thumbnail path even when writing the JPEG
            // failed.
            tab.url = url;
            tab.title = view.getTitle();
            tab.path = thumbnail.getPath();
            database.updateTab(tab);
        }
    }

    /**
     * Shows the quality dialog for the page's streams; null details is an unsupported link.
     */
    public class QualityListener implements DetailsListener {
        @Override
        public void onDetailsLoaded(final VideoInfo details) {
            // Extractors can report from worker threads, and hiding the dialog, the toast and
            // showing the chooser all need the main thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    DialogHelper.hideLoading();
                    if (details == null) {
                        Toast.makeText(getActivity(), "This link is not supported", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    QualityChooserDialog dialog = new QualityChooserDialog();
                    Bundle args = new Bundle();
                    // The details are passed to the chooser as a Serializable under
                    // download_details.
                    args.putSerializable("download_details", details);
                    dialog.setArguments(args);
                    dialog.show(getParentFragmentManager(), QualityChooserDialog.class.getSimpleName());
                }
            });
        }
    }
}
