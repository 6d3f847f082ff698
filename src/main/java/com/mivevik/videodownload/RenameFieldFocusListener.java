/*
 * On gaining focus, selects the stored text up to its last dot and records that input should stay
 * visible.
 */
package com.mivevik.videodownload;

import android.view.View;
import android.widget.EditText;

import com.mivevik.vda.util.AppPrefs;

class RenameFieldFocusListener implements View.OnFocusChangeListener {
   final MainActivity mainActivity;
   final String text;

   RenameFieldFocusListener(MainActivity mainActivity, String text) {
      this.mainActivity = mainActivity;
      this.text = text;
   }

   public void onFocusChange(View v, boolean hasFocus) {
      // The selection comes from the text given at construction: for "clip.mp4" it spans 0 to 4,
      // "clip".
      if(hasFocus) {
         ((EditText)v).setSelection(0, this.text.lastIndexOf('.'));
         AppPrefs.setInputAlwaysVisible(this.mainActivity);
      }

   }
}
