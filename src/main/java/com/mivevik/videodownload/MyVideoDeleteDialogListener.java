/*
 * Dialog button handler that deletes the video at the list position fixed when the dialog was
 * built, through MyvideoActivity.deleteVideo.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;

class MyVideoDeleteDialogListener implements DialogInterface.OnClickListener {
   final MyvideoActivity activity;
   final int position;

   MyVideoDeleteDialogListener(MyvideoActivity activity, int position) {
      this.activity = activity;
      this.position = position;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.activity.deleteVideo(this.position);
   }
}
