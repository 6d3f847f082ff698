/*
 * Handles a pick in the settings screen's language dialog. It logs the chosen entry and then asks
 * the activity to switch to that language.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;

class LanguageSelectListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;
    final String[] languages;

    LanguageSelectListener(SettingActivity activity, String[] languages) {
        this.activity = activity;
        this.languages = languages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("SettingActivity").setAction("onSelectedLanguage").setLabel("Select Language:" + this.languages[which]).build());

        // Indices 0 to 8 pass their entry on; any higher index switches to "en" instead.
        if (which <= 8) {
            this.activity.changeLanguage(this.languages[which]);
        } else {
            this.activity.changeLanguage("en");
        }
    }
}
