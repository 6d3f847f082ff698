/*
 * Dialog button handler that dismisses the dialog and then records through AppPrefs that input
 * should stay hidden.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;

import com.mivevik.vda.util.AppPrefs;

class CancelDialogListener implements DialogInterface.OnClickListener {
   final MainActivity activity;

   CancelDialogListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      AppPrefs.setInputAlwaysHidden(this.activity);
   }
}
