package downloader.util;

import com.downloader.DownloadProvider;

import java.io.File;

public class PathFactory {

    /**
     * The folder of a download's part files: the target's absolute path under the app's cache,
     * so two targets never share one.
     */
    public static File getCacheDir(String path) {
        return new File(new File(DownloadProvider.appContext.getCacheDir(), "download"), new File(path).getAbsolutePath());
    }

}
