/*
 * Shows the privacy and terms dialog from the about screen after logging the click to analytics.
 */
package com.mivevik.videodownload;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.vda.dialog.PrivacyTermsDialogFragment;

class PrivacyTermsClickListener implements View.OnClickListener {
    final AboutActivity activity;

    PrivacyTermsClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("AboutActivity").setAction("OnClick").setLabel("aboutPrivacyTerms").build());

        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        PrivacyTermsDialogFragment privacyTermsDialogFragment = new PrivacyTermsDialogFragment();
        // Each click shows a new fragment, tagged "privacyTerms", through the activity's support
        // fragment manager.
        privacyTermsDialogFragment.show(fragmentManager, "privacyTerms");
    }
}
