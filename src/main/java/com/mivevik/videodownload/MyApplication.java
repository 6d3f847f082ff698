/*
 * Process-wide holder set up in onCreate. It captures the application context and applies a saved
 * language to the resources. It then opens the bookmark, download path and web history stores,
 * records the download folders and creates the analytics tracker. Other classes reach this state
 * through static getters. getAppContext and getTracker return null until onCreate has assigned
 * them, while getDownloadPathDB and getWebHistoryDB build their store on first call if it is still
 * null.
 */
package com.mivevik.videodownload;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mivevik.vda.storage.BookmarkDB;
import com.mivevik.vda.storage.DownloadPathDB;
import com.mivevik.vda.storage.WebHistoryDB;
import com.mivevik.vda.util.AppPrefs;

import java.util.ArrayList;
import java.util.Locale;

public class MyApplication extends Application {

    private com.bumptech.glide.RequestManager requestManager;

    private static DownloadPathDB downloadPathDB;
    private static BookmarkDB bookmarkDB;
    private static WebHistoryDB webHistoryDB;
    /**
     * Language code in effect: the saved code when set, otherwise the device default's language.
     */
    public static String appLanguage;
    private static Context appContext;
    private static String localeCode;
    private static GoogleAnalytics analyticsInstance;

    private static Tracker tracker;

    /**
     * Raw, unsynchronized list shared across the whole process; this declaration fixes no element
     * type.
     */
    public static ArrayList downloads = new ArrayList();

    /**
     * access tracker throughout the app
     *
     * @return Tracker instance
     */
    public static Tracker getTracker(){
        return tracker;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Synchronized on the class, so concurrent first calls build a single instance. Once onCreate
     * has assigned the field, the check just returns it.
     */
    public static synchronized DownloadPathDB getDownloadPathDB() {
        if (downloadPathDB == null){
            downloadPathDB = new DownloadPathDB(getAppContext());
        }
        return downloadPathDB;
    }

    public static synchronized WebHistoryDB getWebHistoryDB() {
        if(webHistoryDB == null){
            webHistoryDB = new WebHistoryDB(getAppContext());
        }
        return webHistoryDB;
    }

    /**
     * Registers the default download folder and, if different, the chosen one.
     */
    private void registerDownloadFolders() {
        // The default folder is always added. The chosen folder is added too only when its path
        // differs by equals, so an unchanged setting is not added twice.
        getDownloadPathDB().addFolder(AppPrefs.getDefaultDownloadDir(getAppContext()));
        if (!AppPrefs.getDefaultDownloadDir(getAppContext()).equals(AppPrefs.getDownloadDir(getAppContext()))){
            getDownloadPathDB().addFolder(AppPrefs.getDownloadDir(getAppContext()));
        }

    }

    /**
     * Initialize the Google Analytics tracker
     */
    private void initAnalytics() {
        analyticsInstance = GoogleAnalytics.getInstance(this);
        tracker = analyticsInstance.newTracker("UA-XXXXXXXX-X");
        // This enables exception, advertising id and automatic activity reporting on the tracker
        // that getTracker hands out.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set first, because getDownloadPathDB, getWebHistoryDB and
        // registerDownloadFolders all read it.
        appContext = getApplicationContext();

        localeCode = AppPrefs.getLanguage(appContext);

        // An empty saved code means no override, so the device default language is kept.
        if (!localeCode.isEmpty()) {
            // Apply the language chosen in the settings
            Locale locale = new Locale(localeCode);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Sets the chosen locale on the resources' configuration and pushes it back with
            // updateConfiguration, so later lookups through these resources use that language.
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            appLanguage = localeCode;
        } else {
            appLanguage = Locale.getDefault().getLanguage();
        }

        requestManager = com.bumptech.glide.Glide.with(this);

        // These stores are assigned directly, not through the lazy getters.
        // registerDownloadFolders then works on the downloadPathDB built here.
        bookmarkDB = new BookmarkDB(appContext);
        downloadPathDB = new DownloadPathDB(appContext);
        webHistoryDB = new WebHistoryDB(appContext);
        registerDownloadFolders();
        // Analytics is set up last, so getTracker returns null to anything run earlier in this
        // method.
        initAnalytics();
    }

}
