package com.fenrerel.mindmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

/** Runs the app under Robolectric against one server replacement per test JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final AppServer server = new AppServer();

    static {
        try {
            System.setProperty("mindmeeting.api", server.start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected MyApp app;

    @Before
    public void resetStores() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // SPManager and the DataStore live as long as the test JVM; each test starts as a new install.
        SPManager.getInstance(app).clear();
        TestStores.clearSettings(app);
    }

    /** Runs the main looper (and real time, for worker threads and the server) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next activity that the given one started, waiting for it. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Every text that a view tree shows, in order, one a line. */
    public static String texts(View view) {
        return Launch.texts(view);
    }
}
