/*
 * Drives the invitation-code flow through the real screens. One user's code is read off the share
 * poster. A second user logs in and redeems it, either by typing it or by returning a scan result.
 * The inviter's invite list must then show the invitee. Each helper logs in and then launches a
 * fresh NewMainActivity, so the most recent login decides whose screens the next launch shows, and
 * the order of calls in each test matters.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrerel.mindmeeting.ui.CustomScanActivity;
import com.fenrerel.mindmeeting.ui.HelpInviteActivity;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.fenrerel.mindmeeting.ui.RedeemCodeActivity;
import com.fenrerel.mindmeeting.ui.ShareImageActivity;

import org.junit.Test;

/** J9 (redeem a code, typed or scanned) and J11 (invite records). */
public class RedeemTest extends AccountTestBase {

    /** The invitation code that ShareImageActivity shows this user. */
    private String invitationCodeOf(String phone) {
        // Logging in has to come before the launch, because the Me tab and the poster read the
        // logged-in account.
        logIn(phone);
        NewMainActivity main = launch(NewMainActivity.class);
        meTab(main).requireView().findViewById(R.id.tv_item8).performClick();
        // nextStarted takes the intent that the click posted, so the poster opens with exactly the
        // extras the app gave it.
        ShareImageActivity share = launch(ShareImageActivity.class, nextStarted(main)).get();
        TextView code = share.findViewById(R.id.tv_item0);
        // The code arrives asynchronously, and until it does the label lacks the prefix, so
        // reading it earlier would return the wrong text.
        waitFor("the invitation code", () -> code.getText().toString().startsWith("Code :"));
        // Cuts the prefix without trimming: for a label "Code :X" this returns "X", and any space
        // after the colon would stay in the code.
        return code.getText().toString().substring("Code :".length());
    }

    /** RedeemCodeActivity as the Me tab opens it for a newly logged-in user. */
    private RedeemCodeActivity redeemAs(String phone) {
        logIn(phone);
        NewMainActivity main = launch(NewMainActivity.class);
        meTab(main).requireView().findViewById(R.id.tv_item_redeem).performClick();
        return launch(RedeemCodeActivity.class, nextStarted(main)).get();
    }

    @Test
    public void typedCodeIsRedeemedAndTheInviterSeesTheInvitee() {
        // The inviter's code has to be fetched before redeemAs, because that login replaces the
        // session.
        String code = invitationCodeOf("13500001111");
        RedeemCodeActivity redeem = redeemAs("13500002222");
        ((EditText) redeem.findViewById(R.id.ed_item0)).setText(code);
        // The OK toast appears only after the server has accepted the code.
        redeem.findViewById(R.id.ll0).performClick();
        waitForToast(redeem.getString(R.string.help_redeem_code_ok));

        // Logs back in as the inviter, so the invite list belongs to the account that issued the
        // code.
        logIn("13500001111");
        NewMainActivity main = launch(NewMainActivity.class);
        meTab(main).requireView().findViewById(R.id.tv_item5).performClick();
        HelpInviteActivity invites = launch(HelpInviteActivity.class, nextStarted(main)).get();
        RecyclerView list = invites.findViewById(R.id.rvMeetingFiles);
        // Exactly one row is expected, since only one code of this inviter is redeemed here.
        waitFor("the invite records", () -> list.getChildCount() == 1);
        String row = texts(list.getChildAt(0));
        // The row must start with the localized prefix, then the invitee's phone and a line break.
        // The row's text is the failure message.
        assertTrue(row, row.startsWith(redeem.getString(R.string.txt_privacy_invite_user) + "13500002222\n"));
    }

    @Test
    public void scannedCodeIsRedeemedOnceTheCameraIsAllowed() {
        String code = invitationCodeOf("13500003333");
        RedeemCodeActivity redeem = redeemAs("13500004444");
        redeem.findViewById(R.id.scan).performClick();
        // The first tap without the permission asks for CAMERA instead of starting the scanner.
        assertEquals(Manifest.permission.CAMERA, shadowOf(redeem).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds back a denial (-1 is PERMISSION_DENIED) for request code 1001, which must produce
        // the error toast.
        redeem.onRequestPermissionsResult(1001, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals(redeem.getString(R.string.txt_open_vip_error), lastToast());

        // Once the permission is granted, the next tap skips the request and starts
        // CustomScanActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        redeem.findViewById(R.id.scan).performClick();
        Intent scan = nextStarted(redeem);
        assertEquals(CustomScanActivity.class.getName(), scan.getComponent().getClassName());
        CustomScanActivity scanner = launch(CustomScanActivity.class, scan).get();
        assertTrue(texts(scanner.getWindow().getDecorView()).contains(scanner.getString(R.string.help_redeem_scan_title)));
        // Returns the code under the SCAN_RESULT extra, as the scanner would, to the redeem
        // screen's pending start.
        shadowOf(redeem).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        waitForToast(redeem.getString(R.string.help_redeem_code_ok));
        // The scanned code is also written into the text field.
        assertEquals(code, ((EditText) redeem.findViewById(R.id.ed_item0)).getText().toString());
    }

    @Test
    public void emptyOrUnknownCodeIsRefused() {
        RedeemCodeActivity redeem = redeemAs("13500005555");
        // With the field empty, the refusal needs no server, so the test checks lastToast at once
        // instead of waiting.
        redeem.findViewById(R.id.ll0).performClick();
        assertEquals(redeem.getString(R.string.help_redeem_code_null), lastToast());
        ((EditText) redeem.findViewById(R.id.ed_item0)).setText("NOSUCHCODE");
        redeem.findViewById(R.id.ll0).performClick();
        // An unknown code needs a server round trip, so the test waits for the server's message.
        waitForToast("invalid redemption code");
    }
}
