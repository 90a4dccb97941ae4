package app.download;

import app.model2.VideoInfo;

/**
 * A plain VideoInfo container, the only holder here not based on DownloaderBase.
 */
public class FlashVarsHolder {
    public VideoInfo video;
}
