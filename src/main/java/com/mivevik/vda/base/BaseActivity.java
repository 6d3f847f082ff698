package com.mivevik.vda.base;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.hw.avi.R;

/**
 * Shared base of the screens: each sets its Toolbar as the action bar and titles it here.
 */
public class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    /**
     * Titles the screen; toolbar, set as the action bar, shows it.
     */
    protected void setupToolbar(Toolbar toolbar, String title) {
        setTitle(title);
    }

    /**
     * Titles the action bar; showHome adds the up arrow, which the screens turn into back.
     */
    protected void setupToolbarTitle(String title, boolean showHome) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(showHome);
        }
    }

    /**
     * Colours the status bar to match the toolbar. Called once the screen's views are in place.
     */
    protected void applyStyle() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }
}
