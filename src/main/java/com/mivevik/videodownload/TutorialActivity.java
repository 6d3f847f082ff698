/*
 * Static tutorial screen that sets its layout and toolbar title, shows the Up arrow and calls
 * applyStyle.
 */
package com.mivevik.videodownload;

import android.os.Bundle;
import android.view.MenuItem;

import com.mivevik.vda.base.BaseActivity;
import com.hw.avi.R;

public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar, getString(R.string.tutorial));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        applyStyle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's Up button acts as Back and is reported as handled; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            result = true;
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
