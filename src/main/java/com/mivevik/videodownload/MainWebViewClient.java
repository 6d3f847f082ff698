/*
 * Reacts to page events in the main activity's WebView. A finished ordinary page is saved to
 * history, gets the ScriptHelper string loaded, and updates the current url and title. Direct .mp4
 * or .3gp urls go to handleVideoPage. youtube.com pages and empty urls send the view home. Load
 * errors go to handleLoadError through whichever callback matches the platform version.
 */
package com.mivevik.videodownload;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivevik.vda.script.ScriptHelper;
import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;

class MainWebViewClient extends WebViewClient {
   final MainActivity mainActivity;
   final Bitmap icon;

   MainWebViewClient(MainActivity mainActivity, Bitmap icon) {
      this.mainActivity = mainActivity;
      this.icon = icon;
   }

   /**
    * Returning false lets the WebView load every link itself.
    */
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return false;
   }

   public void onPageFinished(WebView view, String url) {
      LogUtil.logInfo(MainActivity.TAG, "onPageFinished " + url);
      // The start page only clears the url bar; it is not saved to history and gets no script.
      if(url.equals(this.mainActivity.startUrl)) {
         this.mainActivity.urlText.setText("");
      } else if(!url.contains("youtube.com") && !url.isEmpty()) {
         if(MainActivity.networkChanged) {
            this.mainActivity.showNetworkTip(MainActivity.networkChanged);
         }

         this.mainActivity.saveWebHistory(view.getTitle(), view.getUrl(), this.icon);
         // Loaded after the history save on every finished page other than the start url,
         // youtube.com or empty.
         this.mainActivity.webView.loadUrl(ScriptHelper.getScript());
         if(!url.equals("about:blank")) {
            this.mainActivity.currentUrl = view.getUrl();
            this.mainActivity.currentTitle = view.getTitle();
         }

         // Non-video pages show optionsLayout only while optionsVisible is set. When the network
         // is connected the flag is cleared below, so it lasts for one page load.
         if(!url.contains(".mp4") && !url.contains(".3gp")) {
            if(!this.mainActivity.optionsVisible) {
               this.mainActivity.optionsLayout.setVisibility(View.GONE);
            } else {
               this.mainActivity.optionsLayout.setVisibility(View.VISIBLE);
            }
         } else {
            this.mainActivity.handleVideoPage(url, view.getTitle());
         }

         if(MainActivity.networkConnected) {
            this.mainActivity.optionsVisible = false;
         }
      } else {
         // A youtube.com page reloads startUrl, while an empty url only shows home.
         if(url.contains("youtube.com")) {
            this.mainActivity.webView.loadUrl(this.mainActivity.startUrl);
         }

         this.mainActivity.showHome();
      }

   }

   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      LogUtil.logInfo(MainActivity.TAG, "onPageStarted:" + url);
      // vuclip.com video urls are handled as soon as loading starts, not only when they finish.
      if(url.contains("vuclip.com") && AppPrefs.isVideoUrl(url)) {
         this.mainActivity.handleVideoPage(url, view.getTitle());
      }

      this.mainActivity.urlText.setText(url);
   }

   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // This overload and the legacy one below are split by SDK level, 23 and up versus below 23,
      // so each error reaches handleLoadError once.
      if(Build.VERSION.SDK_INT > 22) {
         int errorCode = error.getErrorCode();
         String desc = error.getDescription().toString();
         String surl = request.getUrl().toString();
         this.mainActivity.handleLoadError(errorCode, desc, surl);
      }

   }

   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      if(Build.VERSION.SDK_INT < 23) {
         this.mainActivity.handleLoadError(errorCode, description, failingUrl);
      }

   }

   public void onLoadResource(WebView view, String url) {
   }
}
