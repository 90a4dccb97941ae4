package app.download;

import app.model2.VideoInfo;

/**
 * Holds the VideoInfo that SourcesScriptParser stores after parsing.
 */
public class ScriptSourceHolder extends DownloaderBase {
    public VideoInfo video;
}
