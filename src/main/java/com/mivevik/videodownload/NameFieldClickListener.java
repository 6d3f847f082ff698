/*
 * On a tap in the rename field, selects the stored name up to its last dot, e.g. 0 to 4 ("clip")
 * in "clip.mp4", and marks input as always visible in AppPrefs.
 */
package com.mivevik.videodownload;

import android.view.View;
import android.widget.EditText;

import com.mivevik.vda.util.AppPrefs;

class NameFieldClickListener implements View.OnClickListener {
    final String name;
    final MyvideoActivity activity;

    NameFieldClickListener(MyvideoActivity ownerActivity, String name) {
        this.activity = ownerActivity;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        ((EditText) view).setSelection(0, this.name.lastIndexOf('.'));
        AppPrefs.setInputAlwaysVisible(this.activity);
    }
}
