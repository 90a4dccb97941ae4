/*
 * Shows downloaded files in a RecyclerView, one row per File with a thumbnail, name, date, size
 * and play, share and more buttons. Each bind captures the row position in its click listeners,
 * and the more button starts a chain (FileMoreClickListener, FileMenuItemListener, then the delete
 * or rename callbacks) that edits the shared files list and calls notifyDataSetChanged. Tapping a
 * row opens media in VideoPlayerActivity, package files in the installer, and anything else
 * through a chooser.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.activity.VideoPlayerActivity;
import com.raldelia.tubevideodownloader.app.DemoApplication;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;
import app.model2.DownloadFolder;
import app.util.TextBuilder;

import e.f.b.b.h.a.sg2;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadedFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Formats with up to two decimals and drops trailing zeros, so 1.50 prints as "1.5" and 2.00
     * as "2".
     */
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("#.##");
    /**
     * This list is replaced by the constructor's list, and the delete and rename callbacks edit it
     * in place.
     */
    public List<File> files = new ArrayList<>();
    /**
     * RenameClickListener fills this list and persists it under the "rename_list" preference key.
     */
    public List<String> renamedFiles = new ArrayList<>();

    public class DownloadedFileViewHolder
            extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView shareButton;
        public ImageView moreButton;
        public TextView fileNameView;
        public TextView dateView;
        public TextView sizeView;
        public ImageView playButton;
        public LinearLayout downloadedLayout;

        @SuppressLint({"CutPasteId"})
        public DownloadedFileViewHolder(View paramView) {
            super(paramView);
            thumbView = ((ImageView) paramView.findViewById(R.id.img_thumb));
            shareButton = ((ImageView) paramView.findViewById(R.id.img_share));
            moreButton = ((ImageView) paramView.findViewById(R.id.img_more));
            fileNameView = ((TextView) paramView.findViewById(R.id.tv_file_name));
            dateView = ((TextView) paramView.findViewById(R.id.tv_date));
            sizeView = ((TextView) paramView.findViewById(R.id.tv_file_size));
            playButton = ((ImageView) paramView.findViewById(R.id.img_play));
            downloadedLayout = ((LinearLayout) paramView.findViewById(R.id.ll_downloaded));
        }
    }

    /**
     * The caller's list is kept by reference, so removals and renames made here change that same
     * list.
     */
    public DownloadedFilesAdapter(Activity ctx, List<File> passed_Files) {
        files = passed_Files;
        activity = ctx;

        // Stores the initial file list as JSON in the "AllDownloder" preferences under
        // "Downloaded_list"; later changes to the list are not written here.
        String downloaded_list = new Gson().toJson(passed_Files);
        DemoApplication.appContext.getSharedPreferences("AllDownloder", Context.MODE_PRIVATE).edit().putString("Downloaded_list", downloaded_list).apply();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, final int position) {
        File file = files.get(position);

        Activity context = this.activity;
        // Glide decodes the file itself as a bitmap thumbnail and shows the placeholder until it
        // loads; DiskCacheStrategy.NONE keeps the result out of Glide's disk cache.
        RequestBuilder builder = Glide.with(context).asBitmap();
        builder.load(file.getAbsolutePath());
        RequestBuilder thumbRequest = (RequestBuilder) ((RequestBuilder) builder.placeholder(R.drawable.icon_place_holder)).diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbRequest.into(((DownloadedFileViewHolder) paramViewHolder).thumbView);

        // The check is case-sensitive, so "clip.MP4" hides the play icon.
        if (file.getName().endsWith(".mp4")) {
            ((DownloadedFileViewHolder) paramViewHolder).playButton.setVisibility(View.VISIBLE);
        } else {
            ((DownloadedFileViewHolder) paramViewHolder).playButton.setVisibility(View.GONE);
        }

        long l = file.lastModified();
        // Formats the last-modified time in the device's default locale and time zone.
        String s = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(l));
        ((DownloadedFileViewHolder) paramViewHolder).dateView.setText(s);

        ((DownloadedFileViewHolder) paramViewHolder).fileNameView.setText(file.getName());

        TextView text_View = ((DownloadedFileViewHolder) paramViewHolder).sizeView;
        StringBuilder stringBuilder = TextBuilder.start("");
        double d3 = file.length();
        StringBuilder stringBuilder1 = new StringBuilder();
        String tx;
        // The limits are strict: 3,000,000 bytes prints "2.86 MB", 1,536 prints "1.5 KB", and
        // exactly 1,024 stays "1024 B".
        if (d3 > 1048576.0D) {
            stringBuilder1.append(SIZE_FORMAT.format(d3 / 1048576.0D));
            tx = " MB";
        } else if (d3 > 1024.0D) {
            stringBuilder1.append(SIZE_FORMAT.format(d3 / 1024.0D));
            tx = " KB";
        } else {
            stringBuilder1.append(SIZE_FORMAT.format(d3));
            tx = " B";
        }
        stringBuilder1.append(tx);
        text_View.setText(stringBuilder.append(stringBuilder1.toString()).toString());

        ((DownloadedFileViewHolder) paramViewHolder).shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads files.get(position) at tap time, using the position from this
                // bind.
                DialogHelper.shareFile(activity, files.get(position).getAbsolutePath());
            }
        });

        ((DownloadedFileViewHolder) paramViewHolder).moreButton.setOnClickListener(new FileMoreClickListener(this, position));

        ((DownloadedFileViewHolder) paramViewHolder).downloadedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File fname = files.get(position);
                // The string from sg2.M is matched with contains, so any value containing "mp4",
                // "jpg", "png" or "jpeg" takes the player branch.
                String ext = sg2.M(fname);
                if (ext.contains("mp4") || ext.contains("jpg") || ext.contains("png") || ext.contains("jpeg")) {
                    // The intent carries only the video_type extra; the chosen file is placed in
                    // the shared DownloadFolder.instance, which is created here on first use.
                    activity.startActivity(new Intent(activity, VideoPlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("video_type", "downloaded"));
                    if (DownloadFolder.instance == null) {
                        DownloadFolder.instance = new DownloadFolder();
                    }
                    DownloadFolder dir_folder = DownloadFolder.instance;
                    File file = files.get(position);
                    dir_folder.file = file;
                } else if (ext.contains("apk") || ext.contains("xapk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uri = FileProvider.getUriForFile(activity, "com.raldelia.tubevideodownloader.provider", fname);
                    } else {
                        uri = Uri.fromFile(fname);
                    }
                    // The package-archive MIME type routes the intent to the system installer.
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    // getMimeTypeFromExtension returns null for an unknown value, which leaves the
                    // intent with a URI and no type; the chooser then lists the apps that accept
                    // it.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    Uri uri = androidx.core.content.FileProvider.getUriForFile(activity, "com.raldelia.tubevideodownloader.provider", fname);
                    Intent innerIntent = new Intent(Intent.ACTION_VIEW);
                    innerIntent.setDataAndType(uri, mimeType);
                    innerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(innerIntent, "Open file with"));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses layout_downloaded_video, whatever the viewType.
        return new DownloadedFileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_downloaded_video, parent, false));
    }

    @Override
    public int getItemViewType(int viewType) {
        return viewType;
    }

    @Override
    public int getItemCount()
    {
        return this.files.size();
    }
}
