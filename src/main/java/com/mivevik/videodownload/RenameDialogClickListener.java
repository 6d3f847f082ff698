/*
 * Applies the name typed in the rename dialog to the video file. The name gets an ".mp4" ending,
 * and an unchanged name just closes the dialog. Otherwise the file is renamed on disk and the
 * adapter's entry is updated, or a failure toast is shown.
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

class RenameDialogClickListener implements DialogInterface.OnClickListener {
    final EditText nameEditText;
    final VideoInfo video;
    final MyvideoActivity activity;

    RenameDialogClickListener(MyvideoActivity ownerActivity, EditText editText, VideoInfo videoInfo) {
        this.activity = ownerActivity;
        this.nameEditText = editText;
        this.video = videoInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = this.nameEditText.getText().toString();

        // Empty input stays empty; "trip" becomes "trip.mp4", while "trip.mp4" is kept as is.
        if (!name.isEmpty() && !name.endsWith(".mp4")) {
            name = name + ".mp4";
        }

        // When the name equals the current title nothing is renamed, and the input preference is
        // left as it was.
        if (name.equals(this.video.getTitle())) {
            dialog.dismiss();
        } else {
            File origin = new File(this.video.getUrl());
            File newFile = new File(this.video.getFolder(), name);

            boolean result = false;
            // result stays false when the source file is missing, so that case also shows the
            // failure toast.
            if (origin.exists()) {
                result = origin.renameTo(newFile);
            }

            LogUtil.logInfo(this.activity.tag, "change name" + result + " from " + this.video.getUrl() + " to " + newFile.getAbsolutePath());

            if (result) {
                this.activity.adapter.updateVideoPath(this.video.getUrl(), newFile.getAbsolutePath() , name);
            } else {
                Toast.makeText(this.activity, R.string.change_failed, Toast.LENGTH_LONG).show();
            }
            dialog.dismiss();
            AppPrefs.setInputAlwaysHidden(this.activity);
        }
    }
}
