package app.download;

import app.model2.VideoInfo;

/**
 * Holds the VideoInfo that OptionsScriptParser stores after parsing.
 */
public class PlayerSourceHolder extends DownloaderBase {
    public VideoInfo video;
}
