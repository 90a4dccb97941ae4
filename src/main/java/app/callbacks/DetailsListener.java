/*
 * Callback receiving loaded VideoInfo; the shown implementations treat null as an unsupported
 * link.
 */
package app.callbacks;

import app.model2.VideoInfo;

public interface DetailsListener {
    void onDetailsLoaded(VideoInfo videoInfo);
}
