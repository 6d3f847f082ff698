package com.mivevik.videodownload;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.VideoView;

import com.mivevik.vda.base.BaseActivity;
import com.hw.avi.R;

/**
 * Plays the video file given as the "path" extra, with a loading dialog until it is prepared.
 */
public class PlayerActivity extends BaseActivity {
    VideoView videoView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.video_view);
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading));
        videoView.setOnPreparedListener(new PlayerPreparedListener(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
    }
}
