package app.model2;

/**
 * Shared state between screens, kept as a singleton.
 */
public class AppSession {

    public static AppSession instance;

    public static AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * Set by the bookmark screens just before switching to the browser fragment.
     */
    public String pendingUrl;
    public Playlist playlist;
}
