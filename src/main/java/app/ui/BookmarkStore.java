/*
 * Holds one static, initially empty list of Placeholder items, shared class-wide.
 */
package app.ui;

import java.util.ArrayList;

public class BookmarkStore {

    public static ArrayList<Placeholder> items;

    static {
        items = new ArrayList<>();
    }
}
