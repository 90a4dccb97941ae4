package app.model2;

import java.io.File;

/**
 * Both file and the shared instance stay null until something assigns them.
 */
public class DownloadFolder {
    public File file;

    public static DownloadFolder instance;

}
