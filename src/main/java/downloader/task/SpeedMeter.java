package downloader.task;

/**
 * Bytes read since lastTime; DownloadTask.buildInfo turns them into speed and unit.
 */
public class SpeedMeter {

    public long lastTime = System.nanoTime();

    public long bytes;

    public double speed;

    public String unit = "B/s";

}
