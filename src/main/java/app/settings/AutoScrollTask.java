package app.settings;

import android.os.Handler;

import com.raldelia.tubevideodownloader.activity.HowToUseActivity;

import java.util.TimerTask;

/**
 * Runs on the timer's thread and hands the paging to the main thread through the handler.
 */
public class AutoScrollTask extends TimerTask {
    public final Handler handler;
    public final PageUpdater update;

    public AutoScrollTask(HowToUseActivity activity, Handler handler, PageUpdater update) {
        this.handler = handler;
        this.update = update;
    }

    @Override
    public void run() {
        handler.post(update);
    }
}
