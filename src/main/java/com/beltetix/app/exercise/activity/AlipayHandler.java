/*
 * Turns Alipay SDK result maps posted to this handler into feedback on the owning GrantActivity. A
 * message with what 1 carries a payment result and what 2 an authorization result. Each arrives as
 * a map of strings in obj and is wrapped in PayResult or AuthResult, and its status picks a
 * success or a failure toast.
 */
package com.beltetix.app.exercise.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.AuthResult;
import com.alipay.sdk.pay.demo.PayResult;

import java.util.Map;

final class AlipayHandler extends Handler
{

    /**
     * Activity used as the toast context, and told through payOk when a payment succeeds.
     */
    final GrantActivity nestClass;
    AlipayHandler(GrantActivity ctx)
    {
        this.nestClass = ctx;
    }

    /**
     * 支付宝支付业务
     */
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1:
            {
                // obj must be a Map of strings, the type PayRunnable posts; any other object fails
                // this cast.
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000"))
                {
                    // Only status 9000 passes the raw result string to the activity; the failure
                    // branch only shows a toast.
                    nestClass.payOk(resultInfo);

                    Toast.makeText(nestClass, "支付成功", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(nestClass, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2:
            {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj);
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200"))
                {
                    // Both the success and the failure branch append the auth code to the toast
                    // text.
                    Toast.makeText(nestClass, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                            .show();
                }
                else
                {
                    // 其他状态值则为授权失败
                    Toast.makeText(nestClass, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                }
                break;
            }
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
