/*
 * Renames a video file from a dialog inside the video's own folder. The new name comes from the
 * EditText. On success the adapter entry is updated; otherwise a failure toast is shown.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;
import com.hw.avi.R;

import java.io.File;

class RenameVideoDialogListener implements DialogInterface.OnClickListener {
   final MainActivity mainActivity;
   final EditText editText;
   final VideoInfo info;

   RenameVideoDialogListener(MainActivity mainActivity, EditText editText, VideoInfo info) {
      this.mainActivity = mainActivity;
      this.editText = editText;
      this.info = info;
   }

   public void onClick(DialogInterface dialog, int which) {
      String newTitle = this.editText.getText().toString();
      // Appends .mp4 unless it is already there, so "trip" becomes "trip.mp4". An empty name stays
      // empty.
      if(!newTitle.isEmpty() && !newTitle.endsWith(".mp4")) {
         newTitle = newTitle + ".mp4";
      }

      // An unchanged name closes the dialog without touching the file or the input preference.
      if(newTitle.equals(this.info.getTitle())) {
         dialog.dismiss();
      } else {
         File file = new File(this.info.getUrl());
         File to = new File(this.info.getFolder(), newTitle);
         boolean result = false;
         // A missing source file leaves result false, which leads to the failure toast.
         if(file.exists()) {
            result = file.renameTo(to);
         }

         LogUtil.logInfo(MainActivity.TAG, "change name" + result + " from " + this.info.getUrl() + " to " + to.getAbsolutePath());
         if(result) {
            // The adapter entry is found by the old url and receives the new absolute path and
            // title.
            this.mainActivity.videoAdapter.updateVideo(this.info.getUrl(), to.getAbsolutePath(), newTitle);
         } else {
            Toast.makeText(this.mainActivity, R.string.change_failed, Toast.LENGTH_LONG).show();
         }

         dialog.dismiss();
         // Input is set hidden only on the rename path, not when the name was unchanged.
         AppPrefs.setInputAlwaysHidden(this.mainActivity);
      }
   }
}
