/*
 * Drawer entry handler that closes the end-side drawer and opens MyvideoActivity with menutype 1.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.hw.avi.R;

class DrawerMyVideoClickListener implements View.OnClickListener {
   final MainActivity mainActivity;
   final DrawerLayout drawer;

   DrawerMyVideoClickListener(MainActivity mainActivity, DrawerLayout drawer) {
      this.mainActivity = mainActivity;
      this.drawer = drawer;
   }

   public void onClick(View v) {
      this.drawer.closeDrawer(Gravity.END);
      Intent intent = new Intent(this.mainActivity, MyvideoActivity.class);
      intent.putExtra("menutype", 1);
      this.mainActivity.startActivity(intent);
      // Must follow startActivity so the slide-in-right and slide-out-left animation applies to
      // this launch.
      this.mainActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
   }
}
