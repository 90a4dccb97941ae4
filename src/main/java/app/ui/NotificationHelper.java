/*
 * Holds the Context and notification channel id that DownloadNotification posts with.
 */
package app.ui;

import android.content.Context;

public class NotificationHelper {
    public Context context;
    public String channelId = "Downloading info channel";

    public NotificationHelper(Context context) {
        this.context = context;
    }
}
