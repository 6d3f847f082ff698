/*
 * Handles messages for the main activity on the handler's thread. Code 1 replaces the video list
 * with the VideoInfo items in the ArrayList from obj. Code 2 wraps the FileInfo from obj in a
 * one-item list and starts DownloadService with ACTION_START and isRestart set to true.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.download.services.DownloadService;
import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

class MainMessageHandler extends Handler {
   final MainActivity activity;

   MainMessageHandler(MainActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      Intent intent;
      switch(msg.what) {
      case 1:
         // The list is cleared first so it shows exactly the delivered items. A single notify
         // after the loop redraws once instead of once per item.
         this.activity.videoAdapter.clear();
         ArrayList videoInfos = (ArrayList)msg.obj;
         LogUtil.logInfo(MainActivity.TAG, "Init:" + videoInfos.size());
         Iterator iterator = videoInfos.iterator();

         while(iterator.hasNext()) {
            VideoInfo videoInfo = (VideoInfo)iterator.next();
            this.activity.videoAdapter.addVideo(videoInfo);
         }

         this.activity.videoAdapter.notifyDataSetChanged();
         break;
      case 2:
         FileInfo fileInfo = (FileInfo)msg.obj;
         // The service reads a list extra, so a single download is wrapped. Other what codes are
         // ignored.
         ArrayList fileInfos = new ArrayList();
         fileInfos.add(fileInfo);
         intent = new Intent(this.activity, DownloadService.class);
         intent.setAction("ACTION_START");
         intent.putExtra("isRestart", true);
         intent.putExtra("fileInfos", fileInfos);
         this.activity.startService(intent);
      }

   }
}
