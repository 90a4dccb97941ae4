package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import app.model2.MediaScanner;

import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.StartDownloadActivity;

import d.v.t;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Notifications are posted and cancelled under the id (int) c.j, which narrows a long; that same
 * id ties progress, completion and removal together.
 */
public class DownloadNotification extends e.d.h.g_2 {

    public final NotificationHelper helper;

    public DownloadNotification(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a() {
        t.C(c.c);
        // remove this download's notification
        ((NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) c.j);
    }

    @Override
    public void b(int progress) {
        e.d.h.d_2 info = c;
        // Exactly 100 takes the completion path; every other value redraws the progress
        // notification.
        if (info.k == 100) {
            // download complete
            new MediaScanner(helper.context, info.b);
            ((NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) info.j);

            // The package name must match the app's own, or the layout cannot be inflated.
            RemoteViews views = new RemoteViews("com.raldelia.tubevideodownloader",
                    R.layout.layout_notification_download_complete);
            views.setTextViewText(R.id.lbl_download_complete_time,
                    new SimpleDateFormat("KK:mm a", Locale.getDefault()).format(Calendar.getInstance().getTime()));
            views.setTextViewText(R.id.lbl_downloaded_file_name, new File(info.a()).getName());

            Intent intent = new Intent(helper.context, StartDownloadActivity.class);
            // NEW_TASK allows starting from a non-activity context; CLEAR_TASK leaves
            // StartDownloadActivity alone in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT means all of these notifications share one
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager manager = (NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O on; creating one that already exists does not
            // change its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(helper.channelId,
                        helper.context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
            }

            d.i.d.g_2 builder = new d.i.d.g_2(helper.context, helper.channelId);
            builder.t.icon = R.drawable.ic_checked;
            builder.d(null);
            builder.t.when = 0L;
            builder.o = views;
            builder.g = pendingIntent;
            Notification notification = builder.a();
            new d.i.d.k_2(helper.context).b((int) info.j, notification);

            e.d.c_2.a(e.d.h.q.b.class).c(info.c);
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
            views.setTextViewText(R.id.lblDownloadingFileName, new File(info.a()).getName());
            // Progress is drawn against a fixed maximum of 100, matching the completion check.
            views.setProgressBar(R.id.progressDownloading, 100, info.k, false);

            // Labels depend on the enum's constant order; reordering it changes them, and unlisted
            // ordinals keep the layout's text.
            switch (info.g.ordinal()) {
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

            views.setTextViewText(R.id.lblDownloadComplete, SizeFormatter.format(info.d));
            views.setTextViewText(R.id.lblDownloadSize, SizeFormatter.format(info.e));

            Intent intent = new Intent(helper.context, StartDownloadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            d.i.d.g_2 builder = new d.i.d.g_2(helper.context, helper.channelId);
            Notification base = builder.t;
            base.icon = R.drawable.ic_download;
            // No default sound, vibration or lights on any progress update.
            base.defaults = 0;
            builder.d(null);
            builder.t.when = 0L;
            // keep the notification ongoing unless the download failed
            builder.c(Notification.FLAG_ONGOING_EVENT, info.g != e.d.h.d_2.a.FAILED);
            builder.o = views;
            builder.g = pendingIntent;
            Notification notification = builder.a();
            new d.i.d.k_2(helper.context).b((int) info.j, notification);
        }
    }

    @Override
    public void c() {
    }
}
