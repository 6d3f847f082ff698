/*
 * Confirms a video deletion by removing the file at the video's url path. On success it also drops
 * the entry from the main activity's video adapter; otherwise it shows a long toast.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.util.LogUtil;
import com.hw.avi.R;

import java.io.File;

class DeleteVideoDialogListener implements DialogInterface.OnClickListener {
   final MainActivity mainActivity;
   final VideoInfo info;

   DeleteVideoDialogListener(MainActivity mainActivity, VideoInfo info) {
      this.mainActivity = mainActivity;
      this.info = info;
   }

   public void onClick(DialogInterface dialog, int which) {
      File videoFile = new File(this.info.getUrl());

      try {
         // The adapter entry is removed only after delete() returns true, so the list keeps the
         // video while the file is still there. Exceptions are only logged.
         if(videoFile.delete()) {
            this.mainActivity.videoAdapter.removeVideo(this.info.getUrl());
            this.mainActivity.videoAdapter.notifyDataSetChanged();
         } else {
            Toast.makeText(this.mainActivity, R.string.delete_fail, Toast.LENGTH_LONG).show();
         }
      } catch (Exception e) {
         LogUtil.logException(MainActivity.TAG, "Delete video", e);
      }

   }
}
