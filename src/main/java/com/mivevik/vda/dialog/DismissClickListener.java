/*
 * Closes the dialog whose button was pressed, whatever the button index, by calling dismiss on the
 * DialogInterface it receives.
 */
package com.mivevik.vda.dialog;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final PrivacyTermsDialogFragment fragment;

    DismissClickListener(PrivacyTermsDialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
