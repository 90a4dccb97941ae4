package app.model2;

import java.io.File;

/**
 * Both folder and the shared instance stay null until something assigns them.
 */
public class DownloadFolder {
    public File folder;

    public static DownloadFolder instance;

}
