/*
 * Carries the VideoInfo that BitDownloaderButtonTask fills in after scraping.
 */
package app.download;

import app.model2.VideoInfo;

public class BitDownloaderButtonHolder {
    public VideoInfo result = null;
}
