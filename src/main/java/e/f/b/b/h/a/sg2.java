package e.f.b.b.h.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import app.json.StringListToken;

import com.google.gson.Gson;
import com.raldelia.tubevideodownloader.app.DemoApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The app's preferences (file "AllDownloder") and file helpers.
 */
public class sg2 {

    public static SharedPreferences prefs() {
        return DemoApplication.appContext.getSharedPreferences("AllDownloder", Context.MODE_PRIVATE);
    }

    public static String R(String key, String def) {
        return prefs().getString(key, def);
    }

    public static boolean E(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static boolean D(String key) {
        return prefs().getBoolean(key, false);
    }

    public static int N(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void w0(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void v0(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void u0(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void x0(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * A list stored as JSON under the key, or null when none is stored.
     */
    public static List<String> Q(String key) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new StringListToken().getType());
    }

    /**
     * The download folder: the chosen "download_location", else the app's folder on external
     * storage; created when missing.
     */
    public static File K() {
        File dir = new File(R("download_location",
                new File(Environment.getExternalStorageDirectory(), "TubeVideoDownloader").getPath()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The extension after the last dot, or "" when there is none.
     */
    public static String M(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The name without its extension.
     */
    public static String O(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * A readable size, e.g. 1536 gives "1.5 KB".
     */
    public static String P(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
