/*
 * Shows the external storage's free and total space and lets the user pick a download folder.
 * onCreate wires the phone row and the back button to onClick. It fills the space text as "<free>
 * <free_of string> <total>", with both sizes taken from StatFs and formatSize, or "0" when
 * external storage is not mounted. A tap on the phone row opens a directory chooser, and the
 * chosen path is passed to sg2.w0 with the key download_location.
 */
package com.raldelia.tubevideodownloader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldelia.tubevideodownloader.R;

import com.codekidlabs.storagechooser.StorageChooser;

import e.f.b.b.h.a.sg2;

import app.util.TextBuilder;

public class DownloadLocationActivity extends AppCompatActivity implements OnClickListener{

    public TextView totalSpaceText;
    public LinearLayout phoneLayout;
    public Activity activity;
    public ImageView backButton;
    
    
    @Override
    public void onClick(View v){
        if(v == this.phoneLayout){
            Activity activity = this.activity;
            // Builds a directory chooser with a memory bar and custom-path entry; the activity
            // field it uses is this activity, set in onCreate.
            StorageChooser chooser = new StorageChooser.Builder()
                    .withActivity(activity)
                    .withFragmentManager(getFragmentManager())
                    .withMemoryBar(true)
                    .allowCustomPath(true)
                    .setType(StorageChooser.DIRECTORY_CHOOSER)
                    .build();
            chooser.show();
            // Store the chosen folder as the download location
            chooser.setOnSelectListener(new StorageChooser.OnSelectListener(){
                @Override
                public void onSelect(String path){
                    sg2.w0("download_location", path);
                }
            });
        }
        if(v == this.backButton){
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_location);
        this.activity = this;
        this.totalSpaceText = (TextView)this.findViewById(R.id.tv_total_external_space);
        this.phoneLayout = (LinearLayout)this.findViewById(R.id.ll_phone);
        this.backButton = (ImageView)this.findViewById(R.id.img_back);
        this.phoneLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        TextView textView = this.totalSpaceText;
        StringBuilder builder = TextBuilder.start("");
        String str = "0";
        String freeSpace;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            // Free space is available blocks times block size. For example, 1000 blocks of 4096
            // bytes gives 4096000 bytes, which formatSize shows as 3 MB.
            freeSpace = formatSize(stat.getAvailableBlocksLong() * blockSize);
        }else{
            freeSpace = "0";
        }
        builder.append(freeSpace).append(" ").append(getResources().getString(R.string.free_of)).append(" ");
        // The mount state is checked again for the total, so free and total each fall back to "0"
        // separately.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            // The total counts all blocks, not just the available ones.
            str = formatSize(stat.getBlockCountLong() * blockSize);
        }
        textView.setText(builder.append(str).toString());
    }
    
    /**
     * Picks the largest binary unit the size reaches, at 1024 per step, and truncates by integer
     * division. For example, 1536 gives 1 KB and 1610612736 gives 1 GB. Only a negative size
     * misses every range and comes back with the Bytes suffix.
     */
    public static String formatSize(long size){
        if(size >= 0L && size < 1024L){
            return size + " B";
        }
        if(size >= 1024L && size < 1048576L){
            return size / 1024L + " KB";
        }
        if(size >= 1048576L && size < 1073741824L){
            return size / 1048576L + " MB";
        }
        if(size >= 1073741824L && size < 1099511627776L){
            return size / 1073741824L + " GB";
        }
        if(size >= 1099511627776L){
            return size / 1099511627776L + " TB";
        }
        return size + " Bytes";
    }
}
