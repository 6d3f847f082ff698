/*
 * Mirrors the WebView's load progress in the main activity's progress bar.
 */
package com.mivevik.videodownload;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MainWebChromeClient extends WebChromeClient {
   final MainActivity activity;

   MainWebChromeClient(MainActivity activity) {
      this.activity = activity;
   }

   public void onProgressChanged(WebView view, int newProgress) {
      this.activity.progressBar.setProgress(newProgress);
      // Below 100 the bar is shown. At 100 it is reset to 0 and hidden, so the next load starts
      // from an empty bar.
      if(newProgress < 100) {
         this.activity.progressBar.setVisibility(View.VISIBLE);
      } else {
         this.activity.progressBar.setProgress(0);
         this.activity.progressBar.setVisibility(View.GONE);
      }

   }
}
