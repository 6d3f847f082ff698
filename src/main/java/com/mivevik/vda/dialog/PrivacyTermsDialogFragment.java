/*
 * Shows the privacy terms as an alert dialog hosted in a DialogFragment. The dialog is built from
 * a titled builder, an inflated layout and one OK button that dismisses it.
 */
package com.mivevik.vda.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.hw.avi.R;

public class PrivacyTermsDialogFragment extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.about_privacy_terms));

        // Inflated with no parent because the builder attaches the view to the dialog's own
        // content area.
        View v = View.inflate(getActivity(), R.layout.fragment_privacyterms_dialog, null);

        builder.setView(v);

        // Add the button

        builder.setPositiveButton(R.string.ok, new DismissClickListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }


}
