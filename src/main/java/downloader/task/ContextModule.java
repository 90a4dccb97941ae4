package downloader.task;

import android.content.Context;

import lib.downloader.task.module.CoreModule;

/**
 * Holds the application context; DownloadProvider registers it under CoreModule.
 */
public class ContextModule implements CoreModule {

    public Context context;

}
