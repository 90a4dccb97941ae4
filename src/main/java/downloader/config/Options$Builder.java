package downloader.config;

/**
 * Passed to the Options constructor, which reads nothing from it; callers pass null.
 */
public class Options$Builder {

}
