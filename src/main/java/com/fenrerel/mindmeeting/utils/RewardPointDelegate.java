/*
 * Links a rewarded ad to the points service. requestAd loads an ad. When the ad delegate reports a
 * reward, onReward asks PointPresenter to credit points for this installation's id and refreshes
 * PointManger with the returned Point. If a RewardViewModel was given, a status string is also
 * posted to its LiveData. Failures show a retry toast, except the reward-limit error, which is
 * posted as a status when a view model exists.
 */
package com.fenrerel.mindmeeting.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.talnolor.aimeet.ad.PointRewardAdDelegate;

import com.fenrerel.mindmeeting.R;
import com.fenrerel.mindmeeting.entity.Point;
import com.fenrerel.mindmeeting.presenter.PointPresenter;
import com.fenrerel.mindmeeting.ui.viewmodel.RewardViewModel;

public class RewardPointDelegate implements PointRewardAdDelegate.Listener {
    private final PointRewardAdDelegate pointRewardAdDelegate;
    private Activity activity;

    private final PointPresenter pointPresenter;

    private RewardViewModel rewardViewModel;

    public RewardPointDelegate(Activity activity) {
        this.activity = activity;
        pointRewardAdDelegate = new PointRewardAdDelegate(activity);
        // Registering here routes the ad delegate's reward and error callbacks to this object.
        pointRewardAdDelegate.setListener(this);
        pointPresenter = new PointPresenter();
    }

    public RewardPointDelegate(Activity activity, RewardViewModel rewardViewModel) {
        this(activity);
        this.rewardViewModel = rewardViewModel;
    }

    public PointPresenter getPointPresenter() {
        return pointPresenter;
    }

    /**
     * 按需加载广告
     */
    public void requestAd() {
        pointRewardAdDelegate.loadAd();
    }

    @Override
    public void onReward(String transId) {
        String id = Installation.getIntance().id();
        pointPresenter.rewardPoint(id, result -> {
            if (result.isSuccess()) {
                Point point = result.getData();
                PointManger.getInstance().refreshWith(point, null);
                if (rewardViewModel != null)
                    rewardViewModel.getLiveData().setValue("biz_reward_update");
            } else {
                // The exact server message is matched. Without a view model the check falls
                // through to the toast; with one, the return skips the toast.
                if ("ad reward limit exceeded".equals(result.getErrorMessage())) {
                    if (rewardViewModel != null) {
                        rewardViewModel.getLiveData().setValue("biz_reward_exceed_max");
                        return;
                    }
                }
                onError();
            }
        });
    }

    @Override
    public void onError() {
        Toast.makeText(activity, R.string.txt_try_again, Toast.LENGTH_SHORT).show();
    }

    public void clean() {
        pointPresenter.clean();
    }
}
