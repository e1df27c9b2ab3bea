/*
 * Gives every Robolectric app test one HTTP server replacement. It starts once when the class
 * loads, and its address goes into the mindmeeting.api property before any test runs. Each test
 * begins with empty preferences and settings. waitFor advances the main looper and real time
 * together until a condition holds, and logIn, launch, nextStarted and texts build on it to act
 * like a user and read the screen.
 */
package com.fenrerel.mindmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.presenter.PointPresenter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

/** Runs the app under Robolectric against one server replacement per test JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final AppServer server = new AppServer();

    static {
        try {
            // Port 0 lets the system pick a free port. start returns the server's address, which
            // is stored for the app to read. An exception here fails class loading, and with it
            // every test.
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
        // A device always has an ANDROID_ID; Robolectric's has none until it is set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Runs the main looper (and real time, for worker threads and the server) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 20 s of real time. Past it, the test fails and names what it was waiting
        // for.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // 50 ms of looper time runs posted and delayed main-thread work. The 20 ms sleep gives
            // worker threads and the server real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle runs whatever the condition's change has just posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs a phone user in as LoginActivity stores it (SMS code from the server replacement's log),
     * for tests whose job needs a logged-in user. Returns the stored login.
     */
    protected LoginYzm.RDTO logIn(String phone) {
        PointPresenter presenter = new PointPresenter();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The code request only makes the server record a code, which the next step reads from the
        // server's log.
        presenter.getYzm(phone, result -> { });
        waitFor("the SMS code", () -> server.lastCode(phone) != null);
        // Lambdas can write only into an effectively final holder, so the login and account
        // results go into this array.
        Object[] login = new Object[2];
        presenter.yzmLogin(host, "", phone, server.lastCode(phone), result -> login[0] = result.getData());
        waitFor("the login", () -> login[0] != null);
        LoginYzm.RDTO rdto = (LoginYzm.RDTO) login[0];
        // These keys are written as LoginActivity stores them, so screens that read them see a
        // logged-in phone user.
        SPManager.getInstance(app).put(SPManager.userLogin, GsonUtils.toJson(rdto));
        SPManager.getInstance(app).put(SPManager.USER_ID, String.valueOf(rdto.getUserId()));
        SPManager.getInstance(app).put(SPManager.login_Method, SPManager.yzm_Normal_Login);
        presenter.getUserMeesage(host, rdto, result -> login[1] = result.getData());
        waitFor("the account", () -> login[1] != null);
        // The account details are stored as JSON under userMessage. Some tests remove this key to
        // model a login whose details never arrived.
        SPManager.getInstance(app).put(SPManager.userMessage, GsonUtils.toJson(login[1]));
        return rdto;
    }

    /** Spoken English as a 16 kHz mono 16-bit WAV, made by espeak-ng and ffmpeg. */
    protected static File speechWav(String words, File out) throws Exception {
        File raw = File.createTempFile("speech", ".wav");
        run("espeak-ng", "-s", "140", "-w", raw.getPath(), words);
        run("ffmpeg", "-y", "-loglevel", "error", "-i", raw.getPath(), "-ar", "16000", "-ac", "1", "-sample_fmt", "s16", out.getPath());
        raw.delete();
        return out;
    }

    private static void run(String... command) throws Exception {
        // Error output is merged in, and all output is read before waiting, so a tool that writes
        // a lot cannot block on a full pipe. A nonzero exit fails the run and reports the tool's
        // output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IllegalStateException(String.join(" ", command) + ": " + output);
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
        // getNextStartedActivity removes the intent it returns. Each call yields the next start,
        // and an intent once read cannot be read again.
        waitFor("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Every text that a view tree shows, in order, one a line. */
    public static String texts(View view) {
        return Launch.texts(view);
    }
}
