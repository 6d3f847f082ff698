/*
 * Drives the launcher screen under Robolectric: each test builds a GuideActivity, acts on its
 * views or its back handling, and checks the intents, toasts and views that result. Started
 * activities are read one at a time from the shadow's queue, so each read takes the intent that
 * the click just before it produced. In the prompt tests the first seven openings show no rating
 * prompt and the eighth does, so some count carries across the activities built within one test.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.hw.avi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * setup() runs create, start and resume, so views are inflated and click listeners are bound
     * before a test touches them.
     */
    private GuideActivity open() {
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    /**
     * Types the text into the link field, taps download and returns the next started intent, or
     * null when the tap started nothing, which is how a rejected link shows up.
     */
    private Intent go(GuideActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.tvUrl)).setText(text);
        activity.findViewById(R.id.download).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensLinksAndRejectsEmptyOrBadOnes() {
        GuideActivity activity = open();
        // Empty text and text that is not a link both start nothing; only the toast text tells the
        // two rejections apart.
        assertNull(go(activity, ""));
        assertEquals("Please enter a link", ShadowToast.getTextOfLatestToast());
        assertNull(go(activity, "not a link"));
        assertEquals("Please enter a valid link", ShadowToast.getTextOfLatestToast());

        Intent browse = go(activity, "example.com");
        assertEquals(MainActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("http://example.com", browse.getStringExtra("url"));
        assertEquals(1, browse.getIntExtra("switchMode", 0));

        // The homepage button starts an activity with a fixed url extra, whatever the field holds.
        activity.findViewById(R.id.go_to_homepage).performClick();
        assertEquals("https://www.instagram.com/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        activity.findViewById(R.id.tv_tutorial).performClick();
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOutsideTheLinkFieldTakesItsFocus() {
        GuideActivity activity = open();
        // Puts the window in touch mode and lets the looper settle, so the field keeps the focus
        // that requestFocus gives it.
        activity.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        ShadowLooper.idleMainLooper();
        EditText field = activity.findViewById(R.id.tvUrl);
        field.requestFocus();
        // Robolectric's activity reports only the focus a test sets.
        shadowOf(activity).setCurrentFocus(field);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at x 1 and y 5000 falls well outside the field, which must make the screen
        // drop the field's focus.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 5000, 0));
        assertFalse(field.hasFocus());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        GuideActivity activity = open();
        // The first back only warns and does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by 2100 ms passes the two second window, so the next back
        // counts as a first one again and only warns; the third back comes within two seconds of
        // the second and finishes.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptOnEighthOpeningLeadsToFeedbackMail() {
        // On the first seven openings the prompt title is absent from the layout, not just hidden,
        // so findViewById returns null.
        for (int i = 0; i < 7; i++) {
            assertNull(open().findViewById(R.id.tvCommentTitle));
        }
        GuideActivity activity = open();
        // Keeps the title's parent, since answering hides that container.
        View prompt = (View) activity.findViewById(R.id.tvCommentTitle).getParent();
        // Saying no turns the prompt into a feedback question in place, and a yes to that question
        // starts an email draft.
        activity.findViewById(R.id.btnCommentNo).performClick();
        assertEquals(activity.getString(R.string.give_us_feedback),
                ((android.widget.TextView) activity.findViewById(R.id.tvCommentTitle)).getText().toString());
        activity.findViewById(R.id.btnCommentYes).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is exactly "mailto:", so the draft carries no preset recipient.
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals("Video Downloader", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(View.GONE, prompt.getVisibility());
        // Once answered, the prompt stays away on later openings.
        assertNull(open().findViewById(R.id.tvCommentTitle));
    }

    @Test
    public void yesOnPromptLeadsToStorePage() {
        GuideActivity activity = null;
        for (int i = 0; i < 8; i++) {
            activity = open();
        }
        // The first yes keeps the prompt up and only shows the star view; the second yes opens the
        // app's store page with ACTION_VIEW.
        activity.findViewById(R.id.btnCommentYes).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.star).getVisibility());
        activity.findViewById(R.id.btnCommentYes).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.hw.avi", store.getDataString());
    }
}
