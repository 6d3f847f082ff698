/*
 * Puts one download at the front of the shared download list and then refreshes the main
 * activity's download views. It is posted by whoever holds the FileInfo.
 */
package com.mivevik.videodownload;

import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.util.LogUtil;

class AddDownloadRunnable implements Runnable {
   final MainActivity mainActivity;
   final FileInfo info;

   AddDownloadRunnable(MainActivity mainActivity, FileInfo info) {
      this.mainActivity = mainActivity;
      this.info = info;
   }

   public void run() {
      // Index 0 puts the newest download first. The log line prints the list size beside the
      // adapter count once the adapter has been notified.
      MyApplication.downloads.add(0, this.info);
      this.mainActivity.downloadAdapter.notifyDataSetChanged();
      this.mainActivity.refreshDownloadState();
      this.mainActivity.showDownloadBadge();
      LogUtil.logInfo(MainActivity.TAG, "【" + MyApplication.downloads.size() + "】:【" + this.mainActivity.downloadAdapter.getCount() + "】");
   }
}
