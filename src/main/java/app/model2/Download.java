/*
 * Plain holder for one download's id, source url, title, file path and private flag, all public
 * and mutable.
 */
package app.model2;

public class Download {
    public int id;
    public String url;
    public String title;
    public String path;
    public boolean isPrivate;

    public Download(int id, String url, String title, String path, boolean isPrivate) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.path = path;
        this.isPrivate = isPrivate;
    }
}
