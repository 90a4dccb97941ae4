package app.model;

/**
 * Plain data holder for one app; all fields are public and may be null.
 */
public class AppInfo {
    /**
     * App Icon
     */
    public String iconPath;

    /**
     * App Name
     */
    public String label;

    /**
     * App Package
     */
    public String packageName;

    /**
     * App Version Name
     */
    public String versionName;

}
