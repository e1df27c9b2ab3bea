/*
 * Checks that a reward-ad request adds points on the test server and in PointManger. The request
 * is made either as a fragment result posted to MainActivity or through RewardPointDelegate. When
 * the daily limit is used up, a ReturnDialog tip must appear instead and no points may be added.
 * The limit lives on the shared server object, so a test may lower it and the After method puts
 * back the value captured when the instance was built.
 */
package com.fenrerel.mindmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenrerel.mindmeeting.ui.MainActivity;
import com.fenrerel.mindmeeting.ui.NewMainActivity;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;
import com.fenrerel.mindmeeting.utils.Installation;
import com.fenrerel.mindmeeting.utils.PointManger;
import com.fenrerel.mindmeeting.utils.RewardPointDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** J25: points for a reward ad, asked for by a fragment result posted to MainActivity. */
public class RewardAdTest extends AccountTestBase {
    /**
     * Captured at construction, before any test lowers it, so restoreLimit can give later tests
     * the normal limit.
     */
    private final int adDayLimit = server.adDayLimit;

    @Before
    public void agreedEarlier() {
        // Runs the after-consent set-up as if the user had agreed earlier. The ad SDK must be
        // ready before a reward request can be handled.
        app.getInitAppThread().handAfterAgree();
        waitFor("the set-up after consent", () -> app.getInitAppThread().isFinished() && TTAdSdk.isSdkReady());
    }

    @After
    public void restoreLimit() {
        server.adDayLimit = adDayLimit;
    }

    @Test
    public void watchedAdAddsPoints() {
        String install = Installation.getIntance().id();
        int before = server.points(install);
        MainActivity main = launch(MainActivity.class);
        main.getSupportFragmentManager().setFragmentResult("fragment_result_key_ad_reward", new Bundle());
        // The server count must rise by exactly addPoints: with 10 before and addPoints 5, the
        // wait ends at 15.
        waitFor("the reward", () -> server.points(install) == before + server.addPoints);
        // A separate wait, because the local total only has to match eventually, not at the same
        // moment as the server.
        waitFor("the point total", () -> PointManger.getInstance().getTotalPoint() == before + server.addPoints);
    }

    @Test
    public void rewardPastTheDailyLimitShowsTheLimitTip() {
        // A limit of zero makes the very first request exceed it.
        server.adDayLimit = 0;
        String install = Installation.getIntance().id();
        int before = server.points(install);
        MainActivity main = launch(MainActivity.class);
        main.getSupportFragmentManager().setFragmentResult("fragment_result_key_ad_reward", new Bundle());
        waitFor("the limit tip", () -> main.getSupportFragmentManager().findFragmentByTag("ReturnDialog") != null);
        DialogFragment tip = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ReturnDialog");
        // The fragment can be attached before its dialog exists or shows, so both are awaited.
        waitFor("the tip to show", () -> tip.getDialog() != null && tip.getDialog().isShowing());
        assertTrue(texts(tip.requireDialog().getWindow().getDecorView()).contains(main.getString(R.string.txt_reward_ad_exceed_max_time)));
        // When the tip shows, the server's points stay unchanged.
        assertEquals(before, server.points(install));
    }

    @Test
    public void mainShellShowsTheLimitTipToo() {
        server.adDayLimit = 0;
        NewMainActivity main = launch(NewMainActivity.class);
        // Calls the delegate directly with the activity's own RewardViewModel, instead of posting
        // the fragment result.
        new RewardPointDelegate(main, new ViewModelProvider(main).get(RewardViewModel.class)).requestAd();
        waitFor("the limit tip", () -> main.getSupportFragmentManager().findFragmentByTag("ReturnDialog") != null);
    }
}
