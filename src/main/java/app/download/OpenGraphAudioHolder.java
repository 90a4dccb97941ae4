/*
 * Carries OpenGraphAudioTask's result; the task also takes its download directory from here.
 */
package app.download;

import app.model2.VideoInfo;

public class OpenGraphAudioHolder extends DownloaderBase {

    public VideoInfo video; // Stores parsed result
}
