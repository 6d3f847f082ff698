/*
 * Handles the SETTING_WIFT_CHANGED broadcast by checking the current network against the wifi-only
 * setting. It pauses or resumes downloads through the main activity, sharing MainActivity's static
 * flags with the connectivity receiver. It leaves wifiPending and networkConnected unchanged.
 */
package com.mivevik.videodownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mivevik.vda.util.AppPrefs;

class WifiSettingReceiver extends BroadcastReceiver {
   final MainActivity activity;

   WifiSettingReceiver(MainActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      // Every other action is ignored.
      if("SETTING_WIFT_CHANGED".equals(intent.getAction())) {
         ConnectivityManager connectionManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo info = connectionManager.getActiveNetworkInfo();
         if(info != null) {
            // Mobile with wifi-only now on: pause once, arm resume, and show the network tip.
            if(info.getType() == ConnectivityManager.TYPE_MOBILE && AppPrefs.isOnlyWifi(this.activity)) {
               if(MainActivity.mobilePending) {
                  MainActivity.mobilePending = false;
                  MainActivity.resumePending = true;
                  MainActivity.networkChanged = true;
                  this.activity.showNetworkTip(MainActivity.networkChanged);
                  this.activity.pauseDownloads();
               }
            } else if(info.getType() == ConnectivityManager.TYPE_MOBILE && !AppPrefs.isOnlyWifi(this.activity)) {
               // Mobile with wifi-only now off: resume if a resume was armed. A Wi-Fi connection
               // takes no action here.
               if(MainActivity.resumePending) {
                  MainActivity.mobilePending = true;
                  MainActivity.resumePending = false;
                  MainActivity.networkChanged = true;
                  this.activity.resumeDownloads();
               }
            }
         } else {
            // No network re-arms both branches and clears networkChanged.
            MainActivity.mobilePending = true;
            MainActivity.resumePending = true;
            MainActivity.networkChanged = false;
         }
      }

   }
}
