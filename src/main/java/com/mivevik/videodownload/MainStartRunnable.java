/*
 * Starts a fresh VideoFileLoader each time it runs, built from the main activity, the value 5 and
 * the activity's handler.
 */
package com.mivevik.videodownload;

import com.mivevik.vda.scan.VideoFileLoader;

class MainStartRunnable implements Runnable {
   final MainActivity activity;

   MainStartRunnable(MainActivity activity) {
      this.activity = activity;
   }

   public void run() {
      (new VideoFileLoader(this.activity, 5, this.activity.handler)).start();
   }
}
