/*
 * Callback pair for a tab row being opened or deleted, each given the tab and its position.
 */
package app.callbacks;

import app.model2.Download;

public interface TabListener {
    void onTabClicked(Download download, int position);
    void onTabDeleted(Download download, int position);
}
