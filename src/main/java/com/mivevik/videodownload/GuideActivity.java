/*
 * Start screen where the user types or pastes a web address and opens it in MainActivity, or jumps
 * to a fixed home page or to the tutorial. onCreate binds the views, then may inflate a comment
 * prompt whose title and buttons are changed by the package-level prompt methods, with commentStep
 * recording which prompt is on screen. The first back press only sets exitConfirmed, shows a toast
 * and posts a GuideResetRunnable after 2000 ms; a press while the flag is set leaves. Touches that
 * end outside a focused text field close the keyboard.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.vda.base.BaseActivity;
import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;
import com.hw.avi.R;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LogUtil.tagFor(MainActivity.class);
    private TextView commentTitle;
    private Button yesButton;
    private Button btnNo;
    private RelativeLayout commentLayout;
    /**
     * Prompt stage: 0 when first inflated, 1 after showFeedbackPrompt, 2 after showRatePrompt.
     */
    int commentStep = 0;
    private TextView tutorialText;
    private EditText urlEditText;
    private Button paste;
    private Button download;
    private Button homepage;
    /**
     * True after the first back press; while it is true, onBackPressed performs the normal back
     * action.
     */
    boolean exitConfirmed = false;

    /**
     * All five views share this activity as their click listener, so onClick tells them apart by
     * view id. This must run after setContentView, or findViewById finds nothing.
     */
    private void bindViews() {
        urlEditText = findViewById(R.id.tvUrl);
        paste = findViewById(R.id.paste);
        download = findViewById(R.id.download);
        homepage = findViewById(R.id.go_to_homepage);
        tutorialText = findViewById(R.id.tv_tutorial);
        urlEditText.setOnClickListener(this);
        paste.setOnClickListener(this);
        download.setOnClickListener(this);
        homepage.setOnClickListener(this);
        tutorialText.setOnClickListener(this);
    }

    /**
     * Initializes comment prompt behavior.
     * Call in onCreate!
     */
    private void showCommentPrompt() {
        // The prompt exists only when AppPrefs.recordOpenAndCheck returns true. Otherwise
        // commentLayout, commentTitle and both buttons stay null, so showFeedbackPrompt and
        // showRatePrompt may be used only after the stub was inflated.
        if (AppPrefs.recordOpenAndCheck(this)) {
            // A ViewStub can be inflated once, because inflating removes it from the hierarchy.
            // This method must therefore run at most once per activity instance.
            commentLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.vsComment)).inflate();
            commentTitle = commentLayout.findViewById(R.id.tvCommentTitle);
            commentStep = 0;

            btnNo = commentLayout.findViewById(R.id.btnCommentNo);
            yesButton = commentLayout.findViewById(R.id.btnCommentYes);

            // Each button gets its own listener instance, and both listeners hold this activity.
            btnNo.setOnClickListener(new GuideCommentClickListener(this));
            yesButton.setOnClickListener(new GuideCommentClickListener(this));
        }
    }

    private void pasteFromClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces, rather than appends to, the field's text with the clipboard's text, using the
        // android.text ClipboardManager.
        urlEditText.setText(clipboardManager.getText());

    }

    /**
     * Hides the comment prompt/layout
     */
    final void hideCommentLayout() {
        // Does nothing when the prompt was never inflated or is already hidden.
        if (commentLayout != null && commentLayout.isShown())
            commentLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the prompt for feedback.
     */
    final void showFeedbackPrompt() {
        // Only the title and button labels change; the prompt stays on screen.
        commentTitle.setText(R.string.give_us_feedback);
        commentStep = 1;
        btnNo.setText(R.string.no_thinks);
        yesButton.setText(R.string.of_course);
    }

    /**
     * Shows the prompt for rating.
     */
    final void showRatePrompt() {
        commentTitle.setText(R.string.rate_play);
        commentStep = 2;
        // The star view is looked up on the whole activity, not on commentLayout, and only this
        // method makes it visible.
        findViewById(R.id.star).setVisibility(View.VISIBLE);
        btnNo.setText(R.string.no_thinks);
        yesButton.setText(R.string.of_course);
    }

    /**
     * Sends the user's feedback by mail, with the app's name as subject.
     */
    final void submitFeedback() {
        // The mailto: URI carries no recipient; only the subject extra is set.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(intent);
    }

    /**
     * Opens this app's page in the store.
     */
    final void submitRating() {
        // The store address is built from this app's package name at runtime.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is captured before dispatch because the touch itself may move focus. The check
        // below runs only when an EditText was focused beforehand.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        if (view instanceof EditText) {
            // w, the focus after dispatch, is used for the bounds check. view, the earlier focus,
            // is the one cleared, and its window token is used to hide the keyboard.
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Turns the raw screen point into coordinates in w's parent: subtracting w's screen
            // position gives the offset inside w, and adding getLeft gives the parent position.
            // Example: w at screen x 100 with left 20 and a touch at raw x 150 gives x = 150 + 20
            // - 100 = 70, inside a span from 20 to 220.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // Hide the keyboard when the touch ends outside the focused text field
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        if (exitConfirmed) {
            super.onBackPressed();
        } else {
            exitConfirmed = true;
            Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_LONG).show();
            // Each first press posts a new delayed runnable on a Handler tied to the calling
            // thread's looper.
            new Handler().postDelayed(new GuideResetRunnable(this), 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Every case except the tutorial one sends an analytics event through MyApplication's
        // shared tracker. The event uses category GuideActivity, action guideList and a label
        // naming the control.
        switch (v.getId()) {
            case R.id.tvUrl:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("GuideActivity").setAction("guideList").setLabel("urlEditText").build());

                urlEditText.requestFocus();
                break;
            case R.id.paste:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("GuideActivity").setAction("guideList").setLabel("paste").build());

                pasteFromClipboard();
                break;
            case R.id.download:
                String url = urlEditText.getText().toString();

                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("GuideActivity").setAction("guideList").setLabel("download").build());

                // An empty field only shows a toast, and no activity starts.
                if (url.isEmpty()){
                    Toast.makeText(this, getResources().getString(R.string.enter_url),Toast.LENGTH_SHORT).show();
                }
                else {
                    if (AppPrefs.isLikelyUrl(url)) {
                        if (!url.startsWith("http")) { // prepend url with http
                            url = "http://" + url;
                        }
                        Intent swipeBrowser = new Intent(GuideActivity.this, MainActivity.class);
                        // MainActivity receives switchMode 1 plus the url extra; the home page
                        // case sends the same pair.
                        swipeBrowser.putExtra("switchMode", 1);
                        swipeBrowser.putExtra("url", url);
                        LogUtil.logInfo(TAG, "url:" + url);

                        startActivity(swipeBrowser);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.enter_validurl), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.go_to_homepage:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("GuideActivity").setAction("guideList").setLabel("goToHomepage").build());

                Intent swipeBrowser = new Intent(GuideActivity.this, MainActivity.class);
                swipeBrowser.putExtra("switchMode", 1);
                // Opens a fixed address instead of the typed one, so isLikelyUrl is not consulted.
                swipeBrowser.putExtra("url","https://www.instagram.com/");
                startActivity(swipeBrowser);
                break;
            case R.id.tv_tutorial:
                // There is no break here, so control falls into default, which only breaks.
                startActivity(new Intent(this, TutorialActivity.class));
            default:
                break;
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews and showCommentPrompt, which look up views in
        // it. applyStyle runs last.
        setContentView(R.layout.activity_guide);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupToolbarTitle(getResources().getString(R.string.app_name), true);

        bindViews();
        showCommentPrompt();
        applyStyle();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home acts as back, so the up arrow follows the same two-press exit and the item is
        // reported as handled. Other items go to the superclass.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
