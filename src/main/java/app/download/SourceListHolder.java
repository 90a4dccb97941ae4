/*
 * Holds the stream list that PlaylistParser appends to and clears on failure.
 */
package app.download;

import app.model2.VideoInfo;

import java.util.ArrayList;

public class SourceListHolder {
    public ArrayList<VideoInfo.Stream> sources = new ArrayList<>();
}
