/*
 * Saves one web page visit off the UI thread. The title is built from the given title and url. If
 * every field is present and the url is not yet in the activity's history map, a WebHistory record
 * is put in the map and inserted into the history database.
 */
package com.mivevik.videodownload;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivevik.vda.model.WebHistory;
import com.mivevik.vda.util.BitmapHelper;
import com.mivevik.vda.util.LogUtil;
import com.mivevik.vda.util.UrlTitleHelper;

class SaveHistoryTask extends AsyncTask<Void, Void, Void> {
   final MainActivity activity;
   String title;
   String url;
   Bitmap icon;
   String time;
   String second;

   public SaveHistoryTask(MainActivity activity, String title, String url, Bitmap icon, String time, String second) {
      this.activity = activity;
      this.title = UrlTitleHelper.buildTitle(title, url);
      this.url = url;
      this.icon = icon;
      this.time = time;
      this.second = second;
   }

   /**
    * Called from doInBackground, so it runs on the AsyncTask worker thread.
    */
   protected Void saveHistory(Void... param) {
      // Any null or empty field logs an error and saves nothing.
      if(this.title == null || this.title.isEmpty() || this.url == null || this.url.isEmpty() || this.time == null || this.time.isEmpty() || this.second == null || this.second.isEmpty()) {
         LogUtil.logError(MainActivity.TAG, "SaveHistoryTask Null. title:" + this.title + " url:" + this.url + " time:" + this.time + " second:" + this.second);
      } else if(!this.activity.historyMap.containsKey(this.url)) {
         WebHistory history = new WebHistory();
         history.setTitle(this.title);
         history.setUrl(this.url);
         if(this.icon != null) {
            // The icon is stored as compressed bytes; a null icon is stored as null.
            byte[] bytes = BitmapHelper.compress(this.icon);
            history.setIcon(bytes);
         } else {
            history.setIcon(null);
         }

         history.setTime(this.time);
         history.setSecond(this.second);
         // The map is updated before the database insert, so a repeat url is skipped even if the
         // insert throws.
         this.activity.historyMap.put(this.url, history);
         MyApplication.getWebHistoryDB().insertHistory(history);
      }

      return null;
   }

   @Override
   protected Void doInBackground(Void... params) {
      return this.saveHistory(params);
   }
}
