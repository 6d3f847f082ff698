/*
 * Drives a two-step prompt in GuideActivity according to commentStep. At step 0, No shows a
 * feedback prompt and Yes shows a rating prompt. At step 1 Yes submits feedback, at step 2 Yes
 * submits a rating, and at either step both buttons close the layout.
 */
package com.mivevik.videodownload;

import android.view.View;

import com.hw.avi.R;

class GuideCommentClickListener implements View.OnClickListener {
   final GuideActivity activity;

   GuideCommentClickListener(GuideActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.btnCommentNo:
         // Step values other than 0, 1 and 2, and clicks on any other view id, do nothing.
         switch(this.activity.commentStep) {
         case 1:
         case 2:
            this.activity.hideCommentLayout();
            return;
         case 0:
            this.activity.showFeedbackPrompt();
            return;
         default:
            return;
         }
      case R.id.btnCommentYes:
         switch(this.activity.commentStep) {
         case 1:
            this.activity.submitFeedback();
            this.activity.hideCommentLayout();
            return;
         case 2:
            this.activity.submitRating();
            this.activity.hideCommentLayout();
            return;
         case 0:
            this.activity.showRatePrompt();
            return;
         default:
            return;
         }
      default:
      }
   }
}
