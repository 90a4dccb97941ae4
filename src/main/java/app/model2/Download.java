package app.model2;

public class Download {
    public int id;
    public String url;
    public String title;
    public String path;
    public boolean completed;

    /**
     * Plain holder; every field is public and copied straight from the arguments.
     */
    public Download(int id, String url, String title, String path, boolean completed) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.path = path;
        this.completed = completed;
    }
}
