// Stand-in for Alipay's PayTask (billing): every payment answers "6001" (cancelled, unpaid); only a test's own setTestResultStatus call makes the next one answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PayTask {
    private static final AtomicReference<String> testResultStatus = new AtomicReference<>();
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the status the next payV2 call answers (e.g. "9000"), used once. */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus.set(resultStatus);
    }

    /** Answers at once with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // No payment screen and no network: the answer is immediate and showPayLoading is ignored,
        // whereas Alipay's payV2 runs the real payment.
        String status = testResultStatus.getAndSet(null);
        if (status == null) status = "6001";
        Log.i("PayTask", "payV2 from " + activity.getClass().getSimpleName() + " order=" + orderInfo + " -> " + status);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "cancelled");
        return result;
    }
}
