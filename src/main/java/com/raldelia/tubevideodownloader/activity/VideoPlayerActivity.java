/*
 * Plays or previews the single file held in DownloadFolder.instance and lets the user share it or
 * copy it to another folder. onCreate reads the "video_type" extra to decide whether the share and
 * download rows show, then starts playback through playVideo. For .mp4 names it first adds a
 * tagged full-screen loading overlay and blocks window touches. The listeners set in playVideo
 * undo both, either once the player reports a video size or when playback fails, and restart the
 * video at each completion. Other files are shown as a still image loaded by Glide in place of the
 * VideoView.
 */
package com.raldelia.tubevideodownloader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raldelia.tubevideodownloader.R;
import com.raldelia.tubevideodownloader.app.dialogs.DialogHelper;

import e.f.b.b.h.a.sg2;
import app.model2.DownloadFolder;
import app.model2.MediaScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * The file being shown, taken from DownloadFolder.instance in onCreate; playback, sharing and
     * copying all use its path or name.
     */
    public File videoFile;
    public ImageView shareIcon, saveIcon, backButton, thumbnailView;
    public VideoView videoView;
    public MediaController mediaController;
    /**
     * Holds this activity, used as the context for Glide, the toast and MediaScanner.
     */
    public Activity activity;
    public LinearLayout downloadLayout, shareLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        activity = this;
        videoView = findViewById(R.id.video_view);
        thumbnailView = findViewById(R.id.img_thumb);
        shareIcon = findViewById(R.id.icon_share);
        saveIcon = findViewById(R.id.icon_delete);
        backButton = findViewById(R.id.img_back);

        downloadLayout = findViewById(R.id.ll_download);
        shareLayout = findViewById(R.id.ll_share);



        backButton.setColorFilter(Color.WHITE); // white icon tint
        saveIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // requireNonNull throws when the intent carries no extras at all; only the exact value
        // "downloaded" hides both action rows, and any other type keeps them visible.
        String videotype = Objects.requireNonNull(getIntent().getExtras()).getString("video_type");
        if( videotype.equals("downloaded"))
        {
            shareLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
        }

        // An empty DownloadFolder is created when none exists, but its file must already be
        // non-null, because its path is read on the next lines.
        if (DownloadFolder.instance == null) {
            DownloadFolder.instance = new DownloadFolder();
        }
        videoFile = DownloadFolder.instance.file;
        playVideo(videoFile.getAbsolutePath());

        // endsWith is case-sensitive, so "clip.mp4" gets the overlay while "clip.MP4" or
        // "clip.webm" goes to the image branch.
        if (videoFile.getName().endsWith(".mp4"))
        {
            Boolean isChild = Boolean.FALSE;

            // The scan walks the window's root view so that a second overlay is never stacked over
            // one already present.
            final ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content).getRootView();

            // Look for a loading overlay that is already shown
            int count = contentView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = contentView.getChildAt(i);
                if (child.getTag() != null && child.getTag().equals("ProgressBar")) {
                    isChild = Boolean.TRUE;
                    break;
                }
            }

            // The overlay is a RelativeLayout filling the root and tagged "ProgressBar"; that tag
            // is how the size and error listeners in playVideo find and remove it.
            if(!isChild)
            {
                ProgressBar progressBar;
                final ViewGroup contentView1 = (ViewGroup) this.findViewById(android.R.id.content).getRootView();
                progressBar = new ProgressBar(this);
                progressBar.setIndeterminate(false);
                progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_loader_gradient));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout layout = new RelativeLayout(this);
                layout.setGravity(Gravity.CENTER);
                layout.setTag("ProgressBar");
                layout.addView(progressBar);
                contentView1.addView(layout, lp);

                // Block touches while the video is loading
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                progressBar.setVisibility(View.VISIBLE);
            }
            playVideo(videoFile.getAbsolutePath());

        } else {
            videoView.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
            Glide.with(activity).asBitmap().load(videoFile.getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE).into(thumbnailView);

        }

    }

    /**
     * Gives the VideoView a fresh MediaController and the path, then starts it; the view reports
     * back through the prepared, error and completion listeners set below.
     */
    public final void playVideo(String path) {
        videoView.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.GONE);
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(path);
        videoView.requestFocus();
        // Both calls place the video surface above the window's other views.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        videoView.start();


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The overlay and the touch block are cleared when the first size callback arrives
                // rather than in onPrepared, and the controller is anchored to the VideoView at
                // the same moment.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        videoView.setMediaController(mediaController);
                        mediaController.setAnchorView(videoView);

                        Activity activityTemp = VideoPlayerActivity.this;
                        if(activityTemp != null ) {
                            // Re-enable touches and remove the loading overlay
                            activityTemp.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // Only the first child tagged "ProgressBar" is removed, which matches
                            // onCreate adding at most one.
                            final ViewGroup contentView = (ViewGroup) activityTemp.findViewById(android.R.id.content).getRootView();
                            int count = contentView.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View child = contentView.getChildAt(i);
                                if (child.getTag() != null && child.getTag().equals("ProgressBar")) {
                                    contentView.removeView(child);
                                    break;
                                }
                            }
                        }

                    }


                });
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A video that can't play reports no size: touches come back and the overlay goes
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                ViewGroup root = (ViewGroup) findViewById(android.R.id.content).getRootView();
                root.removeView(root.findViewWithTag("ProgressBar"));

                // Returning false leaves the error unhandled here, so VideoView goes on to its own
                // error handling.
                return false;
            }


        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start(); // play in a loop
            }
        });

    }

    /**
     * v is compared by reference with each icon field, so a click runs just the branch of the view
     * that was tapped.
     */
    @Override
    public void onClick(View v) {
        if (v == shareIcon) {
            // Playback is paused before the path is handed to DialogHelper.shareFile; onResume
            // starts it again when the activity comes back.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            DialogHelper.shareFile(this, videoFile.getAbsolutePath());
        }


        if (v == saveIcon) {
            try {
                String download_location = sg2.K().getAbsolutePath();
                File src = new File(videoFile.getAbsolutePath());
                // dst keeps the source file's name, so FileOutputStream overwrites any file of
                // that name already in the target folder.
                File dst = new File(sg2.R("download_location", download_location), videoFile.getName());

                // Copy the video into the download location; both streams close even when a read
                // or write fails
                try (FileInputStream inStream = new FileInputStream(src); FileOutputStream outStream = new FileOutputStream(dst)) {
                    byte[] buffer = new byte[1024];
                    int length;

                    // read returns -1 at end of file, which ends the loop; for example, a
                    // 2500-byte file is written as 1024, 1024 and 452 bytes.
                    while ((length = inStream.read(buffer)) > 0) {
                        outStream.write(buffer, 0, length);
                    }
                }
                // The toast, media scan and ad run only when the copy finished without an
                // IOException; a failed copy goes straight to the catch.
                Toast.makeText(activity, getResources().getString(R.string.save_to_gallry), Toast.LENGTH_SHORT).show();
                // MediaScanner is given the same destination path as dst.
                MediaScanner mediaScanner = new MediaScanner(activity, new File(sg2.R("download_location", download_location), videoFile.getName()));
                // The interstitial shared through HomeActivity is shown only once it has been
                // loaded; otherwise the click just logs.
                if (HomeActivity.interstitialAd != null) {
                    HomeActivity.interstitialAd.show(VideoPlayerActivity.this);
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");

                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

        if (v == backButton) {
            onBackPressed();
        }
    }

    /**
     * Playback restarts on every return to the foreground, including the first resume right after
     * onCreate and the return after a share.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

}
