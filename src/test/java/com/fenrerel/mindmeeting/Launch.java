/*
 * Starts the stub server, runs one Robolectric test that opens StartActivity, prints every visible
 * text on its first screen and the consent dialog, and exits with the test result. main must set
 * the system properties before JUnitCore runs FirstScreen, because the app under test starts
 * inside that run. FirstScreen advances the main looper until the dialog has a view, then hands
 * both view trees to texts, which walks them through collect.
 */
package com.fenrerel.mindmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenrerel.mindmeeting.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.AppServer;

/**
 * The README's start command: starts the server replacement on 127.0.0.1, points the app at it,
 * launches StartActivity under Robolectric and prints what the first screen shows.
 */
public class Launch {
    public static void main(String[] args) throws Exception {
        // Set first, before any Robolectric runner is created, so that the runner reads it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        AppServer server = new AppServer();
        // The first argument is the port, and 8090 is used when there is none; a non-numeric
        // argument throws NumberFormatException before the server starts.
        String api = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.setProperty("mindmeeting.api", api);
        System.setProperty("mindmeeting.qiniu", server.uploadHost());
        System.out.println("server replacement: " + api);
        // The server is stopped only after the test finishes, and the process exit code is 0 on
        // success and 1 on any failure.
        boolean ok = JUnitCore.runClasses(FirstScreen.class).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class FirstScreen {
        @Test
        public void show() {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            DialogFragment consent = null;
            // This polls in steps of 50 ms of looper time, at most 100 times (5 s), and stops as
            // soon as the fragment tagged "UserPrivateDialog" exists and has its view.
            for (int i = 0; i < 100 && (consent == null || consent.getView() == null); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                consent = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("UserPrivateDialog");
            }
            System.out.println("StartActivity shows:");
            System.out.print(texts(start.getWindow().getDecorView()));
            // The dialog has a window of its own, so its texts are not in the activity's decor
            // view and are printed separately.
            if (consent != null && consent.getView() != null) System.out.print(texts(consent.getView()));
        }
    }

    /** Every text that a view tree shows, in order, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so empty fields add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
