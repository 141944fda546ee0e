/*
 * Stand-in for the Alipay demo's com.alipay.sdk.pay.demo.PayResult: reads the map PayTask.payV2 answers.
 * 替身：支付宝 demo 的支付结果。
 */
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class PayResult {

    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult.get("resultStatus");
        this.result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
