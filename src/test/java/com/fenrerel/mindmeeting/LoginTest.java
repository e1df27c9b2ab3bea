/*
 * Drives LoginActivity through its phone-and-code, anonymous and Google sign-in paths, against the
 * stub server and helpers that AccountTestBase provides. Each test launches a fresh screen and
 * types into the phone field (tv_item0) and the code field (tv_item1). It then ticks tv_item4 or
 * leaves it unticked, and presses the login button (tv_item3) or another sign-in button. A
 * successful sign-in is judged by the screen finishing, the success toast and what SPManager
 * stored. A refused sign-in is judged by its error toast and an empty stored login.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.dto.LoginYzm;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.ui.LoginActivity;
import com.fenrerel.mindmeeting.ui.MyFragment;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J4 (phone and SMS code), J5 (anonymous) and J6 (Google sign-in) on LoginActivity. */
public class LoginTest extends AccountTestBase {

    /**
     * The view must be an EditText; any other view throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * After a refusal or a logout, the tests compare the stored login with "".
     */
    private String stored(String key) {
        return SPManager.getInstance(app).getString(key);
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.tv_item0, "13800001111");
        login.findViewById(R.id.tv_item2).performClick();
        waitForToast(login.getString(R.string.txt_login_yzm_ok));
        // After the code is sent, the code button shows a countdown that starts at "60s".
        assertTrue(texts(login.findViewById(R.id.tv_item2)).startsWith("60s"));
        // Reads the code that the stub server sent to this number, so the test types exactly what
        // an SMS would carry.
        type(login, R.id.tv_item1, server.lastCode("13800001111"));
        // The tick is needed before login; without it, login is refused with txt_login_error_age,
        // as the next test shows.
        login.findViewById(R.id.tv_item4).performClick();
        login.findViewById(R.id.tv_item3).performClick();

        waitFor("the login screen to close", login::isFinishing);
        assertEquals(login.getString(R.string.text_login_ok), lastToast());
        LoginYzm.RDTO rdto = GsonUtils.fromJson(stored(SPManager.userLogin), LoginYzm.RDTO.class);
        // The stored user id must be the id inside the stored login JSON, written as a string.
        assertEquals(String.valueOf(rdto.getUserId()), stored(SPManager.USER_ID));
        assertEquals(SPManager.yzm_Normal_Login, stored(SPManager.login_Method));
        UserMessage.RDTO user = GsonUtils.fromJson(stored(SPManager.userMessage), UserMessage.RDTO.class);
        assertEquals("13800001111", user.getPhone());
        // A newly created account starts with vip 0.
        assertEquals(0, (int) user.getVip());
    }

    @Test
    public void wrongPhoneOrCodeOrNoTickIsRefused() {
        LoginActivity login = launch(LoginActivity.class);
        // A number starting with 2 is refused on the phone, and lastCode staying null shows that
        // no code request reached the server.
        type(login, R.id.tv_item0, "23800001111");
        login.findViewById(R.id.tv_item2).performClick();
        assertEquals(login.getString(R.string.txt_login_error_phone), lastToast());
        assertNull(server.lastCode("23800001111"));

        type(login, R.id.tv_item0, "13800002222");
        // An empty code gives txt_login_code_null, and "123" gives txt_login_error_yzm. Both are
        // checked at once, without waiting for a server answer.
        login.findViewById(R.id.tv_item3).performClick();
        assertEquals(login.getString(R.string.txt_login_code_null), lastToast());
        type(login, R.id.tv_item1, "123");
        login.findViewById(R.id.tv_item3).performClick();
        assertEquals(login.getString(R.string.txt_login_error_yzm), lastToast());
        login.findViewById(R.id.tv_item2).performClick();
        waitFor("the SMS code", () -> server.lastCode("13800002222") != null);
        String code = server.lastCode("13800002222");
        type(login, R.id.tv_item1, code);
        login.findViewById(R.id.tv_item3).performClick();
        // A real code with the tick still off is refused for the tick, before any login request.
        assertEquals(login.getString(R.string.txt_login_error_age), lastToast());

        login.findViewById(R.id.tv_item4).performClick();
        // Picks a code that differs from the one sent: "0001" if the real code is "0000",
        // otherwise "0000".
        type(login, R.id.tv_item1, code.equals("0000") ? "0001" : "0000");
        login.findViewById(R.id.tv_item3).performClick();
        // This refusal comes back from the server, so the test waits for the toast instead of
        // reading it at once.
        waitForToast(login.getString(R.string.txt_login_error_yzm));
        assertFalse(login.isFinishing());
        assertEquals("", stored(SPManager.userLogin));
        // The progress dialog opened for the request must be dismissed after the failure.
        assertFalse("the progress dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anonymousLoginNeedsTheTickAndKeepsTheDevicesUser() {
        LoginActivity login = launch(LoginActivity.class);
        // Anonymous login is refused until the box is ticked, just like phone login.
        login.findViewById(R.id.tv_anonymous).performClick();
        assertEquals(login.getString(R.string.txt_login_error_age), lastToast());
        login.findViewById(R.id.tv_item4).performClick();
        login.findViewById(R.id.tv_anonymous).performClick();

        waitFor("the login screen to close", login::isFinishing);
        assertEquals(login.getString(R.string.text_login_ok), lastToast());
        LoginYzm.RDTO rdto = GsonUtils.fromJson(stored(SPManager.userLogin), LoginYzm.RDTO.class);
        UserMessage.RDTO user = GsonUtils.fromJson(stored(SPManager.userMessage), UserMessage.RDTO.class);
        // Both stored JSONs must name the same user, and the uuid is the device identifier the
        // test setup expects.
        assertEquals(rdto.getUserId(), (int) user.getUserId());
        assertEquals("a1b2c3d4e5f60718", user.getUuid());
    }

    @Test
    public void googleSignInLogsInWithTheChosenAccountAndLogsOutThroughGoogle() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.sign_in_button).performClick();
        // nextStarted takes the intent that the click started, and receiveResult hands it back as
        // if the sign-in screen had returned.
        Intent signIn = nextStarted(login);
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, GoogleSignIn.resultForAccount("g-1234", "a@example.com"));

        waitFor("the login screen to close", login::isFinishing);
        assertEquals(login.getString(R.string.text_login_ok), lastToast());
        LoginYzm.RDTO rdto = GsonUtils.fromJson(stored(SPManager.userLogin), LoginYzm.RDTO.class);
        assertEquals(String.valueOf(rdto.getUserId()), stored(SPManager.USER_ID));
        assertEquals(SPManager.google_Login, stored(SPManager.login_Method));

        NewMainActivity main = launch(NewMainActivity.class);
        MyFragment me = meTab(main);
        // The Me tab's text starts with the user id once the Google account has loaded.
        waitFor("the account", () -> texts(me.requireView()).startsWith(String.valueOf(rdto.getUserId())));
        me.requireView().findViewById(R.id.tv_item9).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(main.getString(R.string.text_etit_ok));
        // Logging out must also sign out of Google, not only clear the stored login.
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertEquals("", stored(SPManager.userLogin));
    }

    @Test
    public void cancelledGoogleSignInStaysOnTheLoginScreen() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.sign_in_button).performClick();
        // Canceled with no data at all gives just the general error text, which is why the next
        // check only tests the start of the toast.
        shadowOf(login).receiveResult(nextStarted(login), Activity.RESULT_CANCELED, null);
        waitFor("a toast", () -> lastToast() != null);
        assertTrue(lastToast(), lastToast().startsWith(login.getString(R.string.text_google_login_error)));
        assertFalse(login.isFinishing());
        assertEquals("", stored(SPManager.userLogin));

        // A failed sign-in also comes back canceled; its status picks the message.
        login.findViewById(R.id.sign_in_button).performClick();
        shadowOf(login).receiveResult(nextStarted(login), Activity.RESULT_CANCELED,
                GoogleSignIn.resultForStatus(GoogleSignInStatusCodes.SIGN_IN_FAILED));
        // The SIGN_IN_FAILED status adds text_google_login_faile after the general error text.
        waitForToast(login.getString(R.string.text_google_login_error) + login.getString(R.string.text_google_login_faile));
        assertFalse(login.isFinishing());
    }
}
