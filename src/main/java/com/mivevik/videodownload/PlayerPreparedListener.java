/*
 * Starts playback once the player reports the video prepared, first dismissing the activity's
 * progress dialog shown during loading.
 */
package com.mivevik.videodownload;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayerActivity activity;

    PlayerPreparedListener(PlayerActivity ownerActivity) {
        this.activity = ownerActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.activity.progressDialog.dismiss();
        this.activity.videoView.start();
    }
}
