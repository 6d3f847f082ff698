package com.mivevik.videodownload;

import android.view.View;

class UrlBarClickListener implements View.OnClickListener {
   final MainActivity activity;

   UrlBarClickListener(MainActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      // Acts only when the options layout is visible. It hides it, clears the flag, and returns
      // the bar and page to homeUrl.
      if(this.activity.optionsLayout.getVisibility() == View.VISIBLE) {
         this.activity.optionsVisible = false;
         this.activity.optionsLayout.setVisibility(View.GONE);
         this.activity.urlText.setText(this.activity.homeUrl);
         this.activity.webView.loadUrl(this.activity.homeUrl);
      }

   }
}
