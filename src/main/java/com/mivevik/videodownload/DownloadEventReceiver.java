/*
 * Turns download broadcasts into updates of the main activity's lists, matching each action by
 * name. Start, update and finish pass progress to the download adapter. Stop clears the download
 * flag of entries with the sent id. Remove and saved take the first matching entry out of the
 * shared download list, and saved also adds a video entry for the finished file or warns about an
 * unusable one. Broadcasts do nothing while the activity has no download adapter.
 */
package com.mivevik.videodownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.Toast;

import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;
import com.hw.avi.R;

import java.io.File;
import java.util.Date;

class DownloadEventReceiver extends BroadcastReceiver {
   final MainActivity activity;

   DownloadEventReceiver(MainActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      // Events that arrive before the adapter exists are dropped, not queued for later.
      if(this.activity.downloadAdapter != null) {
         FileInfo info;
         if("ACTION_START".equals(intent.getAction())) {
            info = (FileInfo)intent.getSerializableExtra("fileInfo");
            LogUtil.logInfo(MainActivity.TAG, "STOP_RESTART VIDEO_LENGTH " + info);
            // ACTION_START carries the whole FileInfo, whose id, finished and length seed the
            // progress row.
            this.activity.downloadAdapter.updateProgress(info.getId(), info.getFinished(), info.getLength());
         } else if("ACTION_UPDATE".equals(intent.getAction())) {
            long finished = intent.getLongExtra("finished", 0L);
            int id = intent.getIntExtra("id", 0);
            long length = intent.getLongExtra("length", 0L);
            // Here finished is treated as a percentage. With finished 50 and length 2000000, the
            // size shown is 50 * 2000000 / 100 = 1000000 bytes. Multiplying before dividing keeps
            // small percentages from truncating to 0. Missing extras default to 0, and both
            // formatted sizes only go to the log.
            String currentSize = Formatter.formatFileSize(this.activity, finished * length / 100L);
            String ts = Formatter.formatFileSize(this.activity, length);
            LogUtil.logInfo(MainActivity.TAG, "STOP_RESTART ACTION_UPDATE " + id + " finished:" + finished + " current:" + currentSize + " length:" + ts);
            this.activity.downloadAdapter.updateProgress(id, finished, length);
         } else if("ACTION_FINISH".equals(intent.getAction())) {
            int id = intent.getIntExtra("id", 0);
            LogUtil.logInfo(MainActivity.TAG, "STOP_RESTART ACTION_FINISH " + id);
            // Finish is reported as progress 100 with length -1 instead of the real length.
            this.activity.downloadAdapter.updateProgress(id, 100L, -1L);
         } else if("ACTION_STOP".equals(intent.getAction())) {
            // A part failed: the download counts as paused, so resumeDownloads restarts it.
            int id = intent.getIntExtra("id", 0);
            // Every entry with that id is flagged, not only the first one.
            for(Object item : MyApplication.downloads) {
               if(((FileInfo)item).getId() == id) {
                  ((FileInfo)item).setIsDownload(false);
               }
            }
         } else if("ACTION_REMOVE".equals(intent.getAction()) || "ACTION_SAVED".equals(intent.getAction())) {
            info = (FileInfo)intent.getSerializableExtra("fileInfo");
            LogUtil.logInfo(MainActivity.TAG, "delete bug: BroadcastReceiver " + info);
            int i = 0;

            // size is read once, so the break right after remove is what stops the loop from
            // indexing past the shortened list. Only the first entry with a matching id is
            // removed.
            for(int size = MyApplication.downloads.size(); i < size; ++i) {
               LogUtil.logInfo(MainActivity.TAG, "STOP_RESTART ACTION_SAVED DELETE TOP " + ((FileInfo)MyApplication.downloads.get(i)).getId() + "--------:--------" + info.getId());
               if(((FileInfo)MyApplication.downloads.get(i)).getId() == info.getId()) {
                  LogUtil.logInfo(MainActivity.TAG, "STOP_RESTART ACTION_SAVED DELETE TOP REMOVE[][][]");
                  MyApplication.downloads.remove(i);
                  // The list, state and badge are refreshed only when an entry was actually
                  // removed.
                  this.activity.downloadAdapter.notifyDataSetChanged();
                  this.activity.refreshDownloadState();
                  this.activity.hideDownloadBadge();
                  LogUtil.logInfo(MainActivity.TAG, "delete bug: BroadcastReceiver delete");
                  break;
               }
            }

            // Runs even when no download entry matched, so a saved file still gets its video
            // entry.
            if("ACTION_SAVED".equals(intent.getAction())) {
               LogUtil.logInfo(MainActivity.TAG, "fileInfo.getLength()  " + info.getLength());
               // A length of -1 marks an unusable file: only a short toast is shown and no video
               // entry is added.
               if(info.getLength() == -1L) {
                  String message = this.activity.getResources().getString(R.string.unvalid_file);
                  Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
               } else {
                  // The video path is the download dir joined with the file name. The third field
                  // is the current time in milliseconds as a string, and the size text is
                  // formatted from length.
                  VideoInfo video = new VideoInfo(info.getFileName(), AppPrefs.getDownloadDir(this.activity) + File.separator + info.getFileName(), "" + (new Date()).getTime(), AppPrefs.getDownloadDir(this.activity), AppPrefs.formatSize(info.getLength()));
                  LogUtil.logInfo(MainActivity.TAG, "ACTION_SAVED DELETE BOTTOM " + video);
                  this.activity.videoAdapter.insertVideo(video);
                  this.activity.downloadAdapter.notifyDataSetChanged();
                  this.activity.videoAdapter.notifyDataSetChanged();
               }
            }

            // When removal leaves the download list empty, the menu icon is reset to icon_down_1.
            if(MyApplication.downloads.size() == 0) {
               this.activity.downloadMenuItem.setIcon(this.activity.getResources().getDrawable(R.mipmap.icon_down_1));
            }
         }
      }

   }
}
