package downloader.task.progress;

/**
 * The type of DownloadTask.progress; the engine reports progress through task.percent, so it has
 * no members.
 */
public class Progress {

}
