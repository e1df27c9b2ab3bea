/*
 * Runs an Alipay SDK order on a background thread and turns the returned status into a success
 * flag for the caller's callback. The order string arrives as token. A null or empty token fails
 * at once without calling the SDK.
 */
package com.fenrerel.mindmeeting.ui.play

import android.app.Activity
import android.util.Log
import com.alipay.sdk.app.PayTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ZfbAppPay : Pay {

    override suspend fun pay(activity: Activity, token: String?, call: (Boolean,String) -> Unit) {
        if(token.isNullOrEmpty()) {
            call(false, "can not get payLinkInfo")
        } else {
            // payV2 blocks until the payment flow finishes, so it runs on the IO dispatcher.
            // withContext then resumes on the caller's dispatcher before the callback runs.
            val payResult = withContext(Dispatchers.IO) {
                val result = PayTask(activity).payV2(token, true)
                val payResult = PayResult(result)
                Log.i("ZfbAppPay","result form zfb,msg=$payResult")
                payResult
            }

            val resultStatus: String = payResult.resultStatus
            // "9000" is the Alipay success status
            if ("9000" == resultStatus) {
                call(true,"")
            } else {
                // Every status other than "9000" reports failure with an empty message.
                call(false,"")
            }
        }
    }
}
