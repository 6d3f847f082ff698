/*
 * When run, sets GuideActivity's exitConfirmed flag back to false.
 */
package com.mivevik.videodownload;

class GuideResetRunnable implements Runnable {
   final GuideActivity activity;

   GuideResetRunnable(GuideActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.exitConfirmed = false;
   }
}
