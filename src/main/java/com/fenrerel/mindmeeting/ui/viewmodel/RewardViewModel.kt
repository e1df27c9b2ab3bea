/*
 * Holds one String-valued live data stream for rewards, with constants naming two event codes.
 */
package com.fenrerel.mindmeeting.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.fenrerel.mindmeeting.utils.SingleLiveData

class RewardViewModel: ViewModel() {

    companion object {
        const val BIZ_REWARD_UPDATE = "biz_reward_update" //奖励更新
        const val BIZ_REWARD_EXCEED_MAX = "biz_reward_exceed_max" //奖励达到上限
    }

    /**
     * A private backing field, exposed through the getter of liveData.
     */
    private val _liveData = SingleLiveData<String>()
    val liveData: SingleLiveData<String>
        get() = _liveData
}
