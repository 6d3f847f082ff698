/*
 * Dialog button handler that opens SettingActivity from the main activity. It does not dismiss the
 * dialog itself.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;
import android.content.Intent;

class MainSettingsDialogListener implements DialogInterface.OnClickListener {
   final MainActivity activity;

   MainSettingsDialogListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
   }
}
