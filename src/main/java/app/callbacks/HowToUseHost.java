package app.callbacks;

/**
 * The screen that holds the how-to pages (HowToUseActivity).
 */
public interface HowToUseHost {
}
