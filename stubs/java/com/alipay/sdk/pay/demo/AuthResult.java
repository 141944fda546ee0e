/*
 * Stand-in for the Alipay demo's com.alipay.sdk.pay.demo.AuthResult: reads the map AuthTask.authV2 answers
 * (result is "key=\"value\"&..." holding result_code and auth_code).
 * 替身：支付宝 demo 的授权结果。
 */
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class AuthResult {

    private final String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        for (String pair : (result == null ? "" : result).split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String value = pair.substring(i + 1).replace("\"", "");
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
