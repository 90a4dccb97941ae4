/*
 * Decides whether a URL's host, or any parent domain of it, is in the blockedHosts set, and
 * supplies an empty response to return in place of a blocked request.
 */
package app.ui;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class UrlFilter {

    /**
     * List of hosts to block requests to.
     */
    public static final Set<String> blockedHosts = new HashSet<>();

    /**
     * A malformed URL is logged and treated as not blocked.
     */
    public static boolean isBlockedUrl(String url) {
        try {
            URL liveurl = new URL(url);
            String host = liveurl.getHost();
            boolean isBlockedUrl = isBlockedHost(host);
            return isBlockedUrl;
        } catch (MalformedURLException e) {
            Log.e("UrlFilter", e.toString());
        }
        return false;
    }

    /**
     * Empty response returned for blocked requests.
     */
    public static WebResourceResponse emptyResponse() {
        return new WebResourceResponse(
                "text/plain",
                "utf-8",
                new ByteArrayInputStream("".getBytes())
        );
    }

    // checks the host and each of its parent domains against the blocked set
    public static boolean isBlockedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // Example: a.b.c checks a.b.c, then b.c, then stops at c, since a name without a dot
        // returns false without a lookup; matches are exact and case-sensitive.
        int index = host.indexOf(".");
        if (index >= 0) {
            return blockedHosts.contains(host) || isBlockedHost(host.substring(index + 1));
        }

        return false;
    }

}
