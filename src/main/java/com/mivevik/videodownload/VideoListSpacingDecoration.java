/*
 * Gives every RecyclerView item fixed spacing: 20 on the top, left and right and 30 below.
 */
package com.mivevik.videodownload;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class VideoListSpacingDecoration extends RecyclerView.ItemDecoration {
   final MyvideoActivity activity;

   VideoListSpacingDecoration(MyvideoActivity activity) {
      this.activity = activity;
   }

   public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // These are raw pixel values and are not scaled for screen density.
      outRect.top = 20;
      outRect.bottom = 30;
      outRect.left = 20;
      outRect.right = 20;
   }
}
