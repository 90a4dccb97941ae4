/*
 * Serializable named playlist of Track items; the constructor's list replaces the default empty
 * list, so a null argument leaves items null.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Playlist implements Serializable {
    public int id;
    public String name;
    public List<Track> items=new ArrayList<>();

    public Playlist(int id, String name, List<Track> items) {
        this.id = id;
        this.name = name;
        this.items = items;
    }
}
