package com.mivevik.videodownload;

import android.view.View;
import android.widget.EditText;

import com.mivevik.vda.util.AppPrefs;

class RenameFieldClickListener implements View.OnClickListener {
   final MainActivity mainActivity;
   final String text;

   RenameFieldClickListener(MainActivity mainActivity, String text) {
      this.mainActivity = mainActivity;
      this.text = text;
   }

   /**
    * Preselects from index 0 up to the last dot in the original text. The input is then kept
    * visible.
    */
   public void onClick(View v) {
      ((EditText)v).setSelection(0, this.text.lastIndexOf('.'));
      AppPrefs.setInputAlwaysVisible(this.mainActivity);
   }
}
