/*
 * Lists a video's available streams as radio-button rows, each with a quality label, a size and an
 * already-downloaded icon. selectedPosition is the shared selection state: the radio and row click
 * listeners set it and call notifyDataSetChanged, and each bind highlights only the row whose
 * position matches. Sizes not known in advance are fetched per row by a FileSizeLoader thread.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldelia.tubevideodownloader.R;
import app.model2.VideoInfo;

import e.f.b.b.h.a.sg2;

import downloader.ServiceRegistry;
import downloader.task.DownloadResult;
import downloader.task.service.ListenerRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QualityAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<VideoInfo.Stream> qualities;
    /**
     * -1 means no row is selected; the constructor replaces it with the caller's value.
     */
    public int selectedPosition = -1;

    public class QualityViewHolder
            extends RecyclerView.ViewHolder {
        public final QualityAdapter adapter;
        public View rootView;
        public RadioButton radioButton;
        public TextView qualityText;
        public TextView sizeText;
        public ImageView downloadedIcon;
        public RelativeLayout rowLayout;
        /**
         * Set on each bind to the stream shown in this row.
         */
        public VideoInfo.Stream quality = null;

        @SuppressLint({"CutPasteId"})
        public QualityViewHolder(View paramView) {
            super(paramView);
            adapter = QualityAdapter.this;
            rootView = paramView;
            qualityText = ((TextView) paramView.findViewById(R.id.tv_quality));
            sizeText = ((TextView) paramView.findViewById(R.id.tv_size));
            rowLayout = ((RelativeLayout) paramView.findViewById(R.id.ll_home));
            radioButton = ((RadioButton) paramView.findViewById(R.id.rb));
            downloadedIcon = ((ImageView) paramView.findViewById(R.id.img_already_downloaded));
        }
    }

    /**
     * Fetched once as the adapter is built, before the constructor body runs; each bind searches
     * it for a matching url.
     */
    public List<DownloadResult> downloadedFiles = ServiceRegistry.getService(ListenerRegistry.class).getAll();
    public String url;

    public QualityAdapter(Activity activity, ArrayList<VideoInfo.Stream> qualityList, int selectedPos, String url) {
        this.activity = activity;
        this.qualities = qualityList;
        this.selectedPosition = selectedPos;
        this.url = url;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, final int position) {
        QualityViewHolder quality_holder = (QualityViewHolder) paramViewHolder;
        VideoInfo.Stream stringQuality = qualities.get(position);
        quality_holder.quality = stringQuality;

        TextView qualityTextView = quality_holder.qualityText;
        String qualityLabel = "Medium";

        // The label depends on the adapter's url, which is the same for every row, not on the
        // stream's own url.
        File file = new File(quality_holder.adapter.url);

        // When sg2.M of that file contains "mp4", a height of 720 gives "720P" and a height of 0
        // gives "Medium". Otherwise a non-empty sg2.M value is shown as it is, and an empty one
        // leaves "Medium".
        if (sg2.M(file).contains("mp4")) {
            qualityLabel = (quality_holder.quality.height != 0) ?
                    new StringBuilder().append(quality_holder.quality.height).append("P").toString() :
                    "Medium";
        } else {
            if (!sg2.M(file).isEmpty()) {
                qualityLabel = sg2.M(file);
            }
        }

        qualityTextView.setText(qualityLabel);

        long fileSize = quality_holder.quality.size;
        // A size of 0 means unknown: each such bind starts a new thread that fills sizeText later,
        // so rebinding the row starts another fetch.
        if (fileSize == 0) {
            new Thread(new FileSizeLoader(quality_holder, stringQuality)).start();
        } else {
            quality_holder.sizeText.setText(sg2.P(fileSize));
        }

        String url = stringQuality.url;
        boolean alreadyDownloaded = false;

        for (DownloadResult result : quality_holder.adapter.downloadedFiles) {
            // A row counts as downloaded when any record's url equals this stream's url;
            // the first match stops the search.
            if (result.url.equals(url)) {
                alreadyDownloaded = true;
                break;
            }
        }

        // Downloaded rows show the icon in place of the size.
        if (alreadyDownloaded) {
            quality_holder.downloadedIcon.setVisibility(View.VISIBLE);
            quality_holder.sizeText.setVisibility(View.GONE);
        } else {
            quality_holder.downloadedIcon.setVisibility(View.GONE);
            quality_holder.sizeText.setVisibility(View.VISIBLE);
        }

        quality_holder.radioButton.setOnClickListener(new QualityRadioClickListener(quality_holder));
        quality_holder.rootView.setOnClickListener(new QualityRowClickListener(quality_holder));

        // The highlight and the checked state are both reset in the else branch because holders
        // are reused for other rows.
        if (quality_holder.adapter.selectedPosition == quality_holder.getAdapterPosition()) {
            quality_holder.rowLayout.setBackgroundColor(quality_holder.adapter.activity.getResources().getColor(R.color.light_gray));
            quality_holder.radioButton.setChecked(true);
        } else {
            quality_holder.rowLayout.setBackgroundColor(Color.WHITE);
            quality_holder.radioButton.setChecked(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.quality_display_layout, null, false);
        return new QualityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return qualities.size();
    }
}
