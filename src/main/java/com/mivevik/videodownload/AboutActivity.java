/*
 * Builds the about screen. After inflating the layout, it sets up the toolbar with an up arrow and
 * fills the version line from the installed package's version name. It also wires the privacy
 * terms entry to a PrivacyTermsClickListener that holds this activity. The toolbar's home button
 * is routed to the back action.
 */
package com.mivevik.videodownload;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.mivevik.vda.base.BaseActivity;
import com.mivevik.vda.util.LogUtil;
import com.hw.avi.R;

/**
 * Shows the about screen with the app version and a privacy terms link.
 */
public class AboutActivity extends BaseActivity {

    private static final String TAG = LogUtil.tagFor(AboutActivity.class);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar, getString(R.string.nav_about));
        // The up arrow is enabled only when an action bar exists.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView aboutVersion = findViewById(R.id.about_version);
        try {
            // Flag 0 asks for no extra package data, and only versionName is read. If the lookup
            // fails, the exception is logged and the version view keeps whatever text the layout
            // gave it.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            aboutVersion.setText(getString(R.string.version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException(TAG, "getPackageManager", e);
        }
        findViewById(R.id.about_privacy_terms).setOnClickListener(new PrivacyTermsClickListener(this));

        applyStyle();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Home, the up arrow, acts like back. The call still falls through to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
