/*
 * Lists only the regular files directly inside the folder returned by sg2.K() and shows their
 * count. The static count view is shared, so code outside this activity can rewrite the count
 * after a deletion.
 */
package com.raldelia.tubevideodownloader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldelia.tubevideodownloader.R;

import app.adapters.DownloadedFilesAdapter;
import app.util.TextBuilder;

import e.f.b.b.h.a.sg2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads screen: the files of the download folder, with their count.
 */
public class StartDownloadActivity extends AppCompatActivity {

    /**
     * DeleteFileCallback writes the new count here.
     */
    public static TextView downloadedCountText;
    public RecyclerView downloadedRecyclerView;
    public DownloadedFilesAdapter downloadedFilesAdapter;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_download);
        // Static, so it refers to the view of the most recently created instance.
        downloadedCountText = findViewById(R.id.tv_downloaded_count);
        downloadedRecyclerView = findViewById(R.id.recycler_downloaded);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        List<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read; the list then stays
        // empty and the count shows 0.
        File[] listed = sg2.K().listFiles();
        if (listed != null) {
            for (File file : listed) {
                // Subfolders are skipped, so they never appear in the list or the count.
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        downloadedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        downloadedFilesAdapter = new DownloadedFilesAdapter(this, files);
        downloadedRecyclerView.setAdapter(downloadedFilesAdapter);
        // Builds the count as text from an empty builder; for example, 5 files show as "5".
        downloadedCountText.setText(TextBuilder.start("").append(files.size()).toString());
    }
}
