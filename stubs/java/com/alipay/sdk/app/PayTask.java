/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaySdk, not served).
 * 替身：支付宝支付。任何订单都答复未支付 (resultStatus 4000 订单支付失败)；不校验也不接受任何密钥、签名或订单。
 * Only a test's own call to answerPaid(true) makes it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** for tests only: answer every payment paid (true) or unpaid (false, the default) */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("result", paid ? "{\"code\":\"10000\",\"msg\":\"Success\"}" : "");
        result.put("memo", paid ? "" : "订单支付失败");
        return result;
    }
}
