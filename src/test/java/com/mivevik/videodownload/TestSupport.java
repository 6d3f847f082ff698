package com.mivevik.videodownload;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivevik.vda.download.services.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting on background work, and handing started intents to the service. */
final class TestSupport {

    /**
     * Runs the main looper until done holds, handing each intent the app starts for
     * DownloadService to service, as Android would.
     */
    static void waitFor(DownloadService service, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Intent intent;
            while (service != null
                    && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                service.onStartCommand(intent, 0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the AsyncTasks queued so far, then delivers their results. */
    static void finishAsyncTasks() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the browser screen as the launcher does, from a fresh download list and latches. */
    static MainActivity startMain(String url) {
        MyApplication.downloads.clear();
        MainActivity.networkChanged = false;
        MainActivity.networkConnected = false;
        MainActivity.mobilePending = true;
        MainActivity.wifiPending = true;
        MainActivity.resumePending = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("switchMode", 1).putExtra("url", url);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static EditText findEditText(Dialog dialog) {
        return findEditText(dialog.getWindow().getDecorView());
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
