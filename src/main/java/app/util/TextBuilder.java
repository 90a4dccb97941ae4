package app.util;

import app.callbacks.LinkService;

import okhttp3.ResponseBody;

/**
 * The StringBuilder and Call snippets the obfuscator outlined.
 */
public class TextBuilder {
    public static StringBuilder start(String s) {
        return new StringBuilder(s);
    }

    public static retrofit2.Call<ResponseBody> buildCall(String a, String b, LinkService service) {
        return service.fetchPage(a + b);
    }
}
