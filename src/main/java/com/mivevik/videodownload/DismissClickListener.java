/*
 * Dialog button handler on the video screen that closes the dialog and then records through
 * AppPrefs that the input should stay hidden.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;

import com.mivevik.vda.util.AppPrefs;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MyvideoActivity activity;

    DismissClickListener(MyvideoActivity ownerActivity) {
        this.activity = ownerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppPrefs.setInputAlwaysHidden(this.activity);
    }
}
