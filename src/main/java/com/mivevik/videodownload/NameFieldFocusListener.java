/*
 * Makes the same selection as the click handler, but when the rename field gains focus. It selects
 * the name up to its last dot and sets input to always visible; losing focus does nothing.
 */
package com.mivevik.videodownload;

import android.view.View;
import android.widget.EditText;

import com.mivevik.vda.util.AppPrefs;

class NameFieldFocusListener implements View.OnFocusChangeListener {
    final String name;
    final MyvideoActivity activity;

    NameFieldFocusListener(MyvideoActivity ownerActivity, String name) {
        this.activity = ownerActivity;
        this.name = name;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ((EditText) view).setSelection(0, this.name.lastIndexOf('.'));
            AppPrefs.setInputAlwaysVisible(this.activity);
        }
    }
}
