package app.browser;

import app.ui.ItemClickListener;

/**
 * Hands the history fragment to ItemClickListener's long-press menu.
 */
public class FragmentCallbackHolder implements ItemClickListener.Listener {
    public final HistoryFragment fragment;

    public FragmentCallbackHolder(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
