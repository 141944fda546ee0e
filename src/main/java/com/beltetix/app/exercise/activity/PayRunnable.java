/*
 * Runnable that submits an order string to the Alipay PayTask, logs the returned map and posts it
 * to the activity's payHandler.
 */
package com.beltetix.app.exercise.activity;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

final class PayRunnable implements Runnable
{
    final GrantActivity activity;
    final String payOrder;

    PayRunnable(GrantActivity activity, String payOrder)
    {
        this.activity = activity;
        this.payOrder = payOrder;
    }

    @Override
    public final void run()
    {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        Map<String, String> result = alipay.payV2(payOrder, true);
        Log.i("msp", result.toString());

        // what 1 is the value AlipayHandler reads as a payment result, and obj must stay the map
        // that it casts.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.payHandler.sendMessage(msg);
    }
}
