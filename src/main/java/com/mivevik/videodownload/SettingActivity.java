/*
 * Shows the settings screen and writes its two choices through AppPrefs. Flipping the Wi-Fi switch
 * stores the rule and sends the "SETTING_WIFT_CHANGED" broadcast. Picking a language in the dialog
 * leads to changeLanguage, which stores the code, sets the locale of the application's resources
 * and restarts at GuideActivity in a cleared task.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.mivevik.vda.base.BaseActivity;
import com.mivevik.vda.util.AppPrefs;
import com.hw.avi.R;

import java.util.Locale;

/**
 * Settings: the app's language and the "Wi-Fi only" rule for downloads.
 */
public class SettingActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar, getString(R.string.action_settings));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViewById(R.id.setting_language).setOnClickListener(this);
        // The switch gets its stored state before its listener is attached, so setting it here
        // neither writes the preference nor sends the broadcast.
        Switch wifiSwitch = findViewById(R.id.switch_wifi);
        wifiSwitch.setChecked(AppPrefs.isOnlyWifi(this));
        wifiSwitch.setOnCheckedChangeListener(this);
        applyStyle();
    }

    /** The language row: a dialog of the languages. */
    @Override
    public void onClick(View v) {
        // The dialog lists the language_names array, while the listener is given the
        // language_codes array.
        new AlertDialog.Builder(this).setTitle(R.string.language)
                .setItems(R.array.language_names,
                        new LanguageSelectListener(this, getResources().getStringArray(R.array.language_codes)))
                .show();
    }

    /** Stores the rule and tells the browser screen to re-apply it. */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setOnlyWifi(this, isChecked);
        sendBroadcast(new Intent("SETTING_WIFT_CHANGED"));
    }

    /**
     * Stores and applies the language, then reopens the app from its launcher screen so every
     * screen's text reloads.
     */
    void changeLanguage(String code) {
        AppPrefs.setLanguage(this, code);
        MyApplication.appLanguage = code;
        // The locale is set on the application context's resources, not only on this activity's,
        // so text loaded through the application follows the new language as well.
        Resources res = getApplicationContext().getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(code);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        // CLEAR_TASK together with NEW_TASK ends the task's other activities, so no screen is left
        // showing text in the old language.
        startActivity(new Intent(this, GuideActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
