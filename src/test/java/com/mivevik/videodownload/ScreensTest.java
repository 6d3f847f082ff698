/*
 * Checks the tutorial and about screens, the player and the settings screen, each activity built
 * with setup() so its views and listeners exist before any click. Dialogs are read as the latest
 * one shown, and started intents from the activity's shadow queue. The language test loops over
 * nine codes, each round building a new settings screen and then a launcher from the intent it
 * starts.
 */
package com.mivevik.videodownload;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import com.hw.avi.R;
import com.mivevik.vda.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 12 and 13: tutorial, about, player and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void tutorialAndAboutWithPrivacyTerms() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The tutorial screen sets its own toolbar title.
        assertEquals("How to download", ((Toolbar) tutorial.findViewById(R.id.toolbar)).getTitle().toString());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_privacy_terms).performClick();
        // Idling runs any work the click posted before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button dismisses the privacy terms dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playerShowsLoadingUntilPrepared() {
        // No file needs to exist at this path, since the shadow video view only records it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("path", "/sdcard/clip.mp4");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Right after setup the latest dialog is the loading one, shown before the video is
        // prepared.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("/sdcard/clip.mp4", video.getVideoPath());

        // Fires the recorded prepared listener, as the platform does once the video is ready, with
        // null for the player; loading must then close and playback start.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(loading.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void eachLanguageIsStoredAndReopensTheLauncherInIt() {
        // codes and pastes pair by index: pastes[i] is the launcher's paste label once codes[i] is
        // stored.
        String[] codes = {"es", "pt", "fr", "de", "ru", "ar", "hi", "in", "en"};
        String[] pastes = {"Pegar", "Colar", "Coller", "Einfügen", "Вставить", "لصق", "चिपकाएं", "Tempel", "Paste"};
        String folder = AppPrefs.getDownloadDir(RuntimeEnvironment.getApplication());
        for (int i = 0; i < codes.length; i++) {
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            settings.findViewById(R.id.setting_language).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item (i + 1) % 9 stores codes[i]: for i = 0 item 1 gives "es", and for i = 8 item 0
            // gives "en", so the list starts with English and then follows the codes array.
            int which = (i + 1) % codes.length;
            dialog.getListView().performItemClick(null, which, which);

            assertEquals(codes[i], AppPrefs.getLanguage(settings));
            Intent reopen = shadowOf(settings).getNextStartedActivity();
            // Choosing a language starts the launcher anew, and building it from that intent shows
            // its labels in the chosen language.
            assertEquals(GuideActivity.class.getName(), reopen.getComponent().getClassName());
            GuideActivity launcher = Robolectric.buildActivity(GuideActivity.class, reopen).setup().get();
            // The code is the assertion message, so a failure names the language.
            assertEquals(codes[i], pastes[i], ((TextView) launcher.findViewById(R.id.paste)).getText().toString());
            // A language change must leave the download folder as it was before the loop.
            assertEquals(codes[i], folder, AppPrefs.getDownloadDir(launcher));
        }
    }

    @Test
    public void wifiOnlySwitchIsStoredAndBroadcast() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch wifiOnly = settings.findViewById(R.id.switch_wifi);
        // The wifi only switch starts checked in a fresh test.
        assertTrue(wifiOnly.isChecked());
        wifiOnly.performClick();
        assertFalse(AppPrefs.isOnlyWifi(settings));
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The toggle both stores false and sends a broadcast, checked as the last one the
        // application sent.
        assertEquals("SETTING_WIFT_CHANGED", sent.get(sent.size() - 1).getAction());
    }
}
