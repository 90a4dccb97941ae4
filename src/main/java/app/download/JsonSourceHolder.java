package app.download;

import app.model2.VideoInfo;

 /**
  * Holds the VideoInfo that HtFilesParser stores after parsing.
  */
 public class JsonSourceHolder extends DownloaderBase {
    public VideoInfo video;
}
