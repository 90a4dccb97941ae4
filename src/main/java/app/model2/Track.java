/*
 * Serializable track with position, name and duration; the static tracks list is one list shared
 * by the whole class, not one per instance.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Track implements Serializable {
    public String name;
    public int duration;
    public int position;

    public static List<Track> tracks = new ArrayList<>();

    public Track(int position,String name, int duration) {
        this.position=position;
        this.name = name;
        this.duration = duration;
    }

}
