/*
 * Loads web history grouped by date. In the background it fills the activity's groups with all
 * dates, fills childMap with each date's histories, and builds a WebHistoryAdapter. On the UI
 * thread it attaches the adapter to the list and expands the first group.
 */
package com.mivevik.videodownload;

import android.os.AsyncTask;

import com.mivevik.vda.adapter.WebHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class WebHistoryLoadTask extends AsyncTask<Void, Void, Void> {
   final WebHistoryActivity activity;

   WebHistoryLoadTask(WebHistoryActivity activity) {
      this.activity = activity;
   }

   @Override
   protected Void doInBackground(Void... params) {
      return this.loadHistory(params);
   }

   protected Void loadHistory(Void... params) {
      // Each run replaces the activity's collections with new ones instead of appending to the old
      // ones.
      this.activity.groups = new ArrayList();
      this.activity.childMap = new HashMap();
      List dates = MyApplication.getWebHistoryDB().getAllTimes();
      this.activity.groups.addAll(dates);
      // An empty date list leaves childMap empty, and the adapter gets two empty
      // collections.
      if(this.activity.groups.size() > 0) {
         Iterator iterator = this.activity.groups.iterator();

         while(iterator.hasNext()) {
            String date = (String)iterator.next();
            // Runs one database query per date.
            ArrayList histories = MyApplication.getWebHistoryDB().getHistoryByTime(date);
            this.activity.childMap.put(date, histories);
         }
      }

      // The adapter is built on the worker thread but is only set on the list in onPostExecute, on
      // the UI thread.
      this.activity.adapter = new WebHistoryAdapter(this.activity, this.activity.groups, this.activity.childMap);
      return null;
   }

   protected void onPostExecute(Void result) {
      this.showHistory(result);
      super.onPostExecute(result);
   }

   protected void showHistory(Void result) {
      this.activity.listView.setAdapter(this.activity.adapter);
      // Group 0 exists only when at least one date loaded; with no dates the list stays empty.
      if(this.activity.groups.size() > 0) {
         this.activity.listView.expandGroup(0);
      }

   }

   protected void onPreExecute() {
      super.onPreExecute();
   }
}
