package lib.downloader.task.module;

/**
 * The key under which DownloadProvider registers the ContextModule.
 */
public interface CoreModule {

}
