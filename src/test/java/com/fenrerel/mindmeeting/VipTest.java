/*
 * Buys VIP from the Me tab against the test server: plans are listed, one is chosen, tv_item4
 * (treated here as the agreement tick) is clicked and tv_item1 pays through the PayTask class.
 * Comparing server.lastOrderId before and after paying tells whether an order was made. A 9000
 * answer on a paid order must leave the stored user at vip 2. The default unpaid answer still
 * makes an order but keeps vip 0. Without the tick, no order is made at all.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.fenrerel.mindmeeting.entity.dto.UserMessage;
import com.fenrerel.mindmeeting.mindmeeting.ui.OpenVipActivity1;
import com.fenrerel.mindmeeting.ui.NewMainActivity;

import org.junit.Test;

import java.util.Objects;

/** J8: open VIP, choose a plan and pay. */
public class VipTest extends AccountTestBase {

    /** OpenVipActivity1 as the Me tab's "Open VIP" opens it, with its plans shown. */
    private OpenVipActivity1 openVip() {
        NewMainActivity main = launch(NewMainActivity.class);
        // tv_item2 on the Me tab starts OpenVipActivity1; the captured intent is launched so the
        // screen gets its extras.
        meTab(main).requireView().findViewById(R.id.tv_item2).performClick();
        OpenVipActivity1 vip = launch(OpenVipActivity1.class, nextStarted(main)).get();
        RecyclerView plans = vip.findViewById(R.id.rvMeetingFiles);
        // Plans load asynchronously; requiring both an adapter and a child row keeps the count
        // from being read before the list is bound.
        waitFor("the plans", () -> plans.getAdapter() != null && plans.getChildCount() > 0);
        assertEquals(server.plans.size(), plans.getAdapter().getItemCount());
        return vip;
    }

    private UserMessage.RDTO storedUser() {
        // Reads the account JSON the app keeps in SPManager, so vip checks see what the app
        // stored, not the server's copy.
        return GsonUtils.fromJson(SPManager.getInstance(app).getString(SPManager.userMessage), UserMessage.RDTO.class);
    }

    @Test
    public void chosenPlanPaidMakesTheUserSvip() throws InterruptedException {
        logIn("13600001111");
        OpenVipActivity1 vip = openVip();
        RecyclerView plans = vip.findViewById(R.id.rvMeetingFiles);
        plans.getChildAt(2).performClick(); // SVIP Monthly
        TextView description = vip.findViewById(R.id.tv_message1);
        // Picking a plan must swap the description to that plan's English text.
        assertEquals(server.plans.get(2).descEn, description.getText().toString());
        vip.findViewById(R.id.tv_item4).performClick();
        String before = server.lastOrderId();
        // Set just before paying: the next payV2 answers 9000 once, and later calls fall back to
        // 6001.
        PayTask.setTestResultStatus("9000");
        vip.findViewById(R.id.tv_item1).performClick();
        // The order is made on a worker thread; its answer waits for the main looper, which stays
        // still until the test has paid the order on the server.
        for (long end = System.currentTimeMillis() + 20000; Objects.equals(server.lastOrderId(), before); ) {
            // The loop sleeps the test thread instead of advancing the looper, so the app cannot
            // handle the order's answer before the server marks it paid; it gives up after 20 s.
            if (System.currentTimeMillis() > end) throw new AssertionError("no order was created");
            Thread.sleep(10);
        }
        // The new order must exist on the server, and it is paid while the looper is still idle.
        assertTrue(server.markOrderPaid(server.lastOrderId()));

        waitForToast(vip.getString(R.string.txt_open_vip_play_ok));
        // The toast alone is not enough: the stored account must also be refreshed to vip 2.
        waitFor("the refreshed account", () -> storedUser().getVip() == 2);
    }

    @Test
    public void unpaidAnswerLeavesTheUserFree() {
        logIn("13600002222");
        OpenVipActivity1 vip = openVip();
        vip.findViewById(R.id.tv_item4).performClick();
        String before = server.lastOrderId();
        // No status was set, so payV2 answers 6001 and the app must show the error toast.
        vip.findViewById(R.id.tv_item1).performClick();
        waitForToast(vip.getString(R.string.txt_open_vip_play_error));
        // An order was still created, so the failure comes from the payment answer, not from order
        // creation.
        assertNotEquals(before, server.lastOrderId());
        assertEquals(0, (int) storedUser().getVip());
        // No plan was clicked, so plan 0's description is expected on screen.
        assertTrue(texts(vip.getWindow().getDecorView()).contains(server.plans.get(0).descEn));
    }

    @Test
    public void payingWithoutTheAgreementTickCreatesNoOrder() {
        logIn("13600003333");
        OpenVipActivity1 vip = openVip();
        String before = server.lastOrderId();
        vip.findViewById(R.id.tv_item1).performClick();
        // Without tv_item4 clicked, the app refuses at once with a toast, checked right after the
        // click.
        assertEquals(vip.getString(R.string.txt_login_error_age), lastToast());
        long end = System.currentTimeMillis() + 500;
        // Waits half a second of real time so a late order request would have reached the server
        // before the ids are compared.
        waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals(before, server.lastOrderId());
    }
}
