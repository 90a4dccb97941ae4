package app.util;

import app.callbacks.LinkService;

import okhttp3.ResponseBody;

/**
 * Starts a StringBuilder, or a page call on the link service.
 */
public class TextBuilder {
    public static StringBuilder start(String s) {
        return new StringBuilder(s);
    }

    public static retrofit2.Call<ResponseBody> buildCall(String prefix, String value, LinkService service) {
        return service.fetchPage(prefix + value);
    }
}
