/*
 * Creates a VideoFileLoader for the main activity, with the value 5 and the activity's handler,
 * and starts it. Each run makes a new loader.
 */
package com.mivevik.videodownload;

import com.mivevik.vda.scan.VideoFileLoader;

class MainDelayedStartRunnable implements Runnable {
   final MainActivity activity;

   MainDelayedStartRunnable(MainActivity activity) {
      this.activity = activity;
   }

   public void run() {
      (new VideoFileLoader(this.activity, 5, this.activity.handler)).start();
   }
}
