/*
 * Tests the Me tab of NewMainActivity against the stub server. It checks the account and VIP
 * lines, the language spinner that recreates the shell, logout, and the handling of a token the
 * server refuses. The last test follows a login started from the Me tab and checks when usage time
 * is reported. Tests that need pause, resume or recreation keep the ActivityController, and they
 * read the activity through get() each time because recreation replaces the instance.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.presenter.PointPresenter;
import com.fenrerel.mindmeeting.ui.LoginActivity;
import com.fenrerel.mindmeeting.ui.MyFragment;
import com.fenrerel.mindmeeting.ui.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J7 (the Me tab: account and VIP state, language, log out) and J3's usage report. */
public class MeTabTest extends AccountTestBase {

    /**
     * All visible texts of the Me tab, one per line, which the checks search with startsWith and
     * contains.
     */
    private static String shown(MyFragment me) {
        return texts(me.requireView());
    }

    @Test
    public void meTabShowsTheAccountAndItsVipState() {
        LoginYzm.RDTO rdto = logIn("13700001111");
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        MyFragment me = meTab(main.get());
        // Before any upgrade, the account shows the free-trial label help_update_vip_type3
        // followed by a colon.
        waitFor("the free trial line", () -> shown(me).contains(main.get().getString(R.string.help_update_vip_type3) + ":"));
        assertTrue(shown(me), shown(me).startsWith("13700001111\n"));

        // Raises the account to VIP level 2 on the server. The pause and resume that follow make
        // the tab ask again, because it does not change on its own.
        server.setVip(rdto.getUserId(), 2);
        main.pause().resume();
        String vip = main.get().getString(R.string.help_update_vip_type2) + ":";
        waitFor("the VIP line", () -> shown(me).contains(vip));
        // Level 2 shows both its label and its help_update_vip_open_type2 text.
        assertTrue(shown(me), shown(me).contains(main.get().getString(R.string.help_update_vip_open_type2)));
    }

    @Test
    public void languageSpinnerSwitchesTheShownStrings() {
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        MyFragment me = meTab(main.get());
        assertTrue(shown(me), shown(me).contains("Log in / Sign up"));
        ((Spinner) me.requireView().findViewById(R.id.tv_item4)).setSelection(1);
        waitFor("the recreated shell", () -> main.get() != null && !main.get().isDestroyed());
        // Looks up the tab again on the new activity, because the earlier MyFragment belonged to
        // the destroyed one.
        MyFragment zh = meTab(main.get());
        assertTrue(shown(zh), shown(zh).contains("登录/注册"));
        ((Spinner) zh.requireView().findViewById(R.id.tv_item4)).setSelection(0);
        // meTab is called on every poll because switching back recreates the activity once more.
        waitFor("English again", () -> shown(meTab(main.get())).contains("Log in / Sign up"));
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        LoginYzm.RDTO rdto = logIn("13700002222");
        NewMainActivity main = launch(NewMainActivity.class);
        MyFragment me = meTab(main);
        waitFor("the account", () -> shown(me).startsWith("13700002222"));
        me.requireView().findViewById(R.id.tv_item9).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForToast(main.getString(R.string.text_etit_ok));
        // After logout the login screen is started and the stored login is cleared.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("", SPManager.getInstance(app).getString(SPManager.userLogin));
        String[] refused = new String[1];
        // Uses the old session's token directly, and the one-element array carries the callback's
        // error out to the test thread.
        new PointPresenter().getUserMeesage(main, rdto, r -> refused[0] = r.getErrorMessage());
        waitFor("the server's answer", () -> refused[0] != null);
        // The server refuses the old token with LOGIN_FAILED, which shows that logout also ended
        // the session on the server.
        assertEquals(stubs.server.AppServer.LOGIN_FAILED, refused[0]);
    }

    @Test
    public void sessionTheServerRefusesSendsTheUserToLogin() {
        LoginYzm.RDTO rdto = logIn("13700003333");
        // Stores the login with a token the server does not accept, so the shell's account request
        // fails.
        rdto.setToken("not-the-token");
        SPManager.getInstance(app).put(SPManager.userLogin, GsonUtils.toJson(rdto));
        NewMainActivity main = launch(NewMainActivity.class);
        MyFragment me = meTab(main);
        waitForToast(main.getString(R.string.help_update_vip_open_type3));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The Me tab falls back to the logged-out line once the session is refused.
        assertTrue(shown(me), shown(me).startsWith("Log in / Sign up"));
        // The refused login is dropped, so coming back does not ask again and reopen login.
        assertEquals("", SPManager.getInstance(app).getString(SPManager.userLogin));
    }

    @Test
    public void usageTimeIsReportedWhenTheLoggedInUserComesBack() {
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        // ll_login opens login, and its intent is reused so LoginActivity starts as the shell
        // would start it.
        meTab(main.get()).requireView().findViewById(R.id.ll_login).performClick();
        Intent toLogin = nextStarted(main.get());
        main.pause().stop();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        ((EditText) login.get().findViewById(R.id.tv_item0)).setText("13700004444");
        login.get().findViewById(R.id.tv_item2).performClick();
        waitFor("the SMS code", () -> server.lastCode("13700004444") != null);
        ((EditText) login.get().findViewById(R.id.tv_item1)).setText(server.lastCode("13700004444"));
        login.get().findViewById(R.id.tv_item4).performClick();
        login.get().findViewById(R.id.tv_item3).performClick();
        waitFor("the login screen to close", login.get()::isFinishing);
        // Follows the real order of the switch: login pauses, the shell restarts and resumes, then
        // login stops and is destroyed.
        login.pause();
        main.restart().resume();
        login.stop().destroy();
        int userId = Integer.parseInt(SPManager.getInstance(app).getString(SPManager.USER_ID));
        // Coming back from the login screen reports no usage.
        assertTrue(server.usage(userId).isEmpty());

        // 1.1 s of wall time guarantees more than a second of use between resume and background.
        long used = System.currentTimeMillis() + 1100;
        waitFor("a second of use", () -> System.currentTimeMillis() > used);
        main.pause().stop(); // the app goes to the background
        main.restart().resume();
        // The report is sent only when the shell comes back from the background, not when it
        // stops.
        waitFor("the usage report", () -> !server.usage(userId).isEmpty());
        List<double[]> usage = server.usage(userId);
        assertEquals(1, usage.size());
        assertTrue(usage.get(0)[0] >= 1);
        // The first value is the seconds used, at least 1. The second value is 0 here, while
        // RecordingTest expects 1.0 after a recording.
        assertEquals(0, usage.get(0)[1], 0);
    }
}
