package app.download;

import app.model2.VideoInfo;

/**
 * Holds one parsed VideoInfo, which stays null until something assigns it.
 */
public class ApiGifHolder extends DownloaderBase {

    public VideoInfo video; // Stores parsed result
}
