package app.settings;

import com.raldelia.tubevideodownloader.activity.HowToUseActivity;

/**
 * Shows the page currentPage points at and moves the counter on, back to the first page after
 * the last.
 */
public class PageUpdater implements Runnable {
    public PageUpdater(HowToUseActivity activity) {
    }

    @Override
    public void run() {
        if (HowToUseActivity.currentPage == HowToUseActivity.pageCount) {
            HowToUseActivity.currentPage = 0;
        }
        HowToUseActivity.pager.setCurrentItem(HowToUseActivity.currentPage++, true);
    }
}
