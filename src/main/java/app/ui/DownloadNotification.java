/*
 * Turns progress reports from a download task into system notifications. onProgress reads the
 * inherited task: below 100 percent it posts an ongoing notification with the file name, a
 * progress bar, a status and byte counts. At 100 it may start a media scan, swaps the progress
 * notification for a completion one, and reports the task name to ListenerRegistry. onFailure
 * passes the task name to DownloadUtils.deleteDownload and removes the notification.
 * NotificationHelper supplies the Context and channel id for each call.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.model2.MediaScanner;

import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.StartDownloadActivity;

import downloader.util.DownloadUtils;

import e.f.b.b.h.a.sg2;

import downloader.ServiceRegistry;
import downloader.task.DownloadListener;
import downloader.task.DownloadResult;
import downloader.task.service.ListenerRegistry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Notifications are posted and cancelled under the id (int) task.id, which narrows a long; that same
 * id ties progress, completion and removal together.
 */
public class DownloadNotification extends DownloadListener {

    /**
     * Source of the Context and channel id used by every system call in this listener.
     */
    public final NotificationHelper helper;

    public DownloadNotification(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFailure() {
        // The download is handed over by its name, while the notification is cancelled by its
        // narrowed numeric id.
        DownloadUtils.deleteDownload(task.name);
        // remove this download's notification
        ((NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) task.id);
    }

    @Override
    public void onProgress(int progress) {
        // The progress argument is not consulted; task.percent picks the branch, so only exactly
        // 100 counts as complete.
        DownloadResult info = task;
        if (info.percent == 100) {
            // download complete
            if (sg2.E("switch_sync_gallary", true)) {
                // MediaScanner connects and scans on construction, so creating it is enough; this
                // runs only when sg2.E for switch_sync_gallary returns true.
                new MediaScanner(helper.context, info.file);
            }
            ((NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) info.id);

            RemoteViews views = new RemoteViews("com.raldelia.tubevideodownloader",
                    R.layout.layout_notification_download_complete);
            // KK gives hours 00 to 11, so 13:05 reads 01:05 PM and noon reads 00:00 PM.
            views.setTextViewText(R.id.lbl_download_complete_time,
                    new SimpleDateFormat("KK:mm a", Locale.getDefault()).format(Calendar.getInstance().getTime()));
            views.setTextViewText(R.id.lbl_downloaded_file_name, new File(info.getPath()).getName());

            // Tapping opens StartDownloadActivity in a fresh task, clearing the task that held it
            // before.
            Intent intent = new Intent(helper.context, StartDownloadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
            // PendingIntent; FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
            PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager manager = (NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; the channel is created again under the same id
            // before each notify, with low importance and no lights or vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(helper.channelId,
                        helper.context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context, helper.channelId);
            builder.setSmallIcon(R.drawable.ic_checked);
            builder.setSound(null);
            builder.setWhen(0L);
            builder.setCustomContentView(views);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // Posted under the id of the progress notification cancelled above, so a download
            // shows one notification at a time.
            NotificationManagerCompat.from(helper.context).notify((int) info.id, notification);

            // This runs on each report at 100 percent, so a repeated 100 repeats the scan, the
            // notification and onComplete.
            ServiceRegistry.getService(ListenerRegistry.class).onComplete(info.name);
        } else {
            // download in progress
            NotificationManager manager = (NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews views = new RemoteViews("com.raldelia.tubevideodownloader",
                    R.layout.layout_notification_downloading);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(helper.channelId,
                        helper.context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
            }
            views.setTextViewText(R.id.lblDownloadingFileName, new File(info.getPath()).getName());
            // Max is 100, so the percent maps straight onto the bar; false keeps it determinate.
            views.setProgressBar(R.id.progressDownloading, 100, info.percent, false);

            // Status text follows the state's ordinal: 0 and 5 show Fail, 1 Waiting, 2
            // Downloading, 3 and 4 Paused; any other ordinal leaves the layout's own text.
            switch (info.state.ordinal()) {
                case 0:
                case 5:
                    views.setTextViewText(R.id.lblDownloadingStatus, "Fail");
                    break;
                case 1:
                    views.setTextViewText(R.id.lblDownloadingStatus, "Waiting");
                    break;
                case 2:
                    views.setTextViewText(R.id.lblDownloadingStatus, "Downloading");
                    break;
                case 3:
                case 4:
                    views.setTextViewText(R.id.lblDownloadingStatus, "Paused");
                    break;
            }

            views.setTextViewText(R.id.lblDownloadComplete, FileSizeFormatter.formatSize(info.downloadedBytes));
            views.setTextViewText(R.id.lblDownloadSize, FileSizeFormatter.formatSize(info.totalBytes));

            Intent intent = new Intent(helper.context, StartDownloadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context, helper.channelId);
            builder.setSmallIcon(R.drawable.ic_download);
            // No default sound, vibration or lights and no sound of its own, so repeated progress
            // updates stay silent.
            builder.setDefaults(0);
            builder.setSound(null);
            builder.setWhen(0L);
            // keep the notification ongoing unless the download failed
            builder.setOngoing(info.state != DownloadResult.Status.FAILED);
            builder.setCustomContentView(views);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            NotificationManagerCompat.from(helper.context).notify((int) info.id, notification);
        }
    }

    /**
     * Nothing happens here; completion is handled in onProgress when the percent reaches 100.
     */
    @Override
    public void onFinish() {
    }
}
