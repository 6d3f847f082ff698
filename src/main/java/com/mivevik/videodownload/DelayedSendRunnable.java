/*
 * Waits three seconds and then posts message code 2, carrying the FileInfo, to the main activity's
 * handler.
 */
package com.mivevik.videodownload;

import com.mivevik.vda.download.entities.FileInfo;

class DelayedSendRunnable implements Runnable {
   final MainActivity mainActivity;
   final FileInfo info;

   DelayedSendRunnable(MainActivity mainActivity, FileInfo info) {
      this.mainActivity = mainActivity;
      this.info = info;
   }

   public void run() {
      try {
         // Blocks the thread it runs on, so it belongs on a worker thread. An interrupt skips the
         // send entirely.
         Thread.sleep(3000L);
         this.mainActivity.handler.obtainMessage(2, this.info).sendToTarget();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

   }
}
