/*
 * Pauses or resumes downloads through the main activity when connectivity changes. It uses static
 * flags on MainActivity so that each transition acts once. mobilePending, wifiPending and
 * resumePending each arm one branch and are cleared when it fires, while networkChanged is passed
 * to the network tip.
 */
package com.mivevik.videodownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivevik.vda.util.AppPrefs;

class NetworkChangeReceiver extends BroadcastReceiver {
   final MainActivity activity;

   NetworkChangeReceiver(MainActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      ConnectivityManager connectionManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = connectionManager.getActiveNetworkInfo();
      if(info != null) {
         MainActivity.networkConnected = true;
         // Mobile with wifi-only on: downloads pause once. Wifi and resume are armed, and
         // mobilePending stays false until a later branch re-arms it.
         if(info.getType() == ConnectivityManager.TYPE_MOBILE && AppPrefs.isOnlyWifi(this.activity)) {
            if(MainActivity.mobilePending) {
               MainActivity.mobilePending = false;
               MainActivity.wifiPending = true;
               MainActivity.resumePending = true;
               MainActivity.networkChanged = true;
               this.activity.showNetworkTip(MainActivity.networkChanged);
               this.activity.pauseDownloads();
            }
         } else if(info.getType() == ConnectivityManager.TYPE_MOBILE && !AppPrefs.isOnlyWifi(this.activity)) {
            // Mobile allowed: resumes only if a pause or a disconnect armed resumePending.
            if(MainActivity.resumePending) {
               MainActivity.mobilePending = true;
               MainActivity.wifiPending = true;
               MainActivity.resumePending = false;
               MainActivity.networkChanged = true;
               this.activity.resumeDownloads();
            }
         } else if(info.getType() == ConnectivityManager.TYPE_WIFI && MainActivity.wifiPending) {
            MainActivity.mobilePending = true;
            MainActivity.wifiPending = false;
            MainActivity.resumePending = true;
            MainActivity.networkChanged = false;
            this.activity.resumeDownloads();
         }
      } else {
         // No network arms all three flags, so the next connection of any kind can trigger its
         // branch.
         MainActivity.networkConnected = false;
         MainActivity.wifiPending = true;
         MainActivity.mobilePending = true;
         MainActivity.resumePending = true;
         MainActivity.networkChanged = false;
      }

   }
}
