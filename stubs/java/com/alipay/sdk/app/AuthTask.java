/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (alipaySdk, not served).
 * 替身：支付宝账户授权。总是答复未授权 (resultStatus 4000)，不给 auth_code。
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "未授权");
        return result;
    }
}
