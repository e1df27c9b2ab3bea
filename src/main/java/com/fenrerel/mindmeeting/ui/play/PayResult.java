/*
 * Copies three known keys out of a payment result map into fields. A missing key leaves its field
 * null, and toString joins all three into one line.
 */
package com.fenrerel.mindmeeting.ui.play;

import java.util.Map;

/**
 * The answer of an Alipay payment (PayTask.payV2): its status code, result text and memo.
 * "9000" is a successful payment.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus=" + resultStatus + ", memo=" + memo + ", result=" + result;
    }
}
