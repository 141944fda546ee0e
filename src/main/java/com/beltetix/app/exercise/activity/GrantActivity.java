/*
 * Screen for buying VIP access. It wires a back button, the Alipay and WeChat pay buttons and a
 * help link, and it starts Alipay payment or account authorization on background threads whose
 * results come back through handlers. When payment succeeds, payOk records the grant on the server
 * through the user_grant call. It then stores user type 2 locally and offers to leave the screen.
 * User id and mobile come from the "user" shared preferences, and missing values fall back to
 * empty strings.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.util.DialogUtil;
import com.beltetix.kmf.android.core.util.DateUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.context.DataContext;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP授权：支付宝支付、微信支付、VIP授权帮助
 */
public class GrantActivity extends AppCompatActivity {

    AppCompatActivity currentActivity;
    Handler handler;// 支付宝账户授权结果
    Handler payHandler;// 支付宝支付结果
    private TextView titleText;// 标题对象
    private ImageView leftButton;// 返回键对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grant);

        // Kept so that listeners and dialogs can use this activity as their context.
        currentActivity = this;
        // Both handlers are AlipayHandler instances bound to this activity.
        handler = new AlipayHandler(this);
        payHandler = new AlipayHandler(this);

        //titlebar
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("VIP授权");

        leftButton = (ImageView) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new GrantBackClickListener(this));

        findViewById(R.id.alipay_button).setOnClickListener(new PayClickListener(this));
        findViewById(R.id.wechatpay_button).setOnClickListener(new WechatPayClickListener(this));
        findViewById(R.id.vip_help_TextView).setOnClickListener(new VipHelpClickListener(this));
    }

    /**
     * 支付宝支付，结果由 payHandler 处理
     */
    public void payV2(View v) {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The trade number is the user id followed by the current time as a 14-digit
        // yyyyMMddHHmmss stamp, so a user id of 42 gives "42" plus that stamp.
        String orderInfo = "subject=VIP授权&out_trade_no=" + sp.getString("com.beltetix.app.exercise.activity.User_id", "")
                + DateUtil.getDateTime("yyyyMMddHHmmss");
        // The payment call runs on a new thread so it does not block the UI thread; PayRunnable
        // receives the activity and the order string.
        new Thread(new PayRunnable(this, orderInfo)).start();
    }

    /**
     * 支付宝账户授权 (布局中 android:onClick)，结果由 handler 处理
     */
    public void authV2(View v) {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        new Thread(new AuthRunnable(this, "target_id=" + sp.getString("com.beltetix.app.exercise.activity.User_id", ""))).start();
    }

    /**
     * 支付成功：在服务器记录VIP授权，本地用户类型改为2
     */
    void payOk(String resultInfo) {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        Map user = new HashMap();
        user.put("mobile", sp.getString("com.beltetix.app.exercise.activity.User_mobile", ""));
        user.put("id", sp.getString("com.beltetix.app.exercise.activity.User_id", ""));
        user.put("type", "2");
        user.put("pay_result", resultInfo);

        DaoResult daoResult = DataContext.getContext().doBexById("user_grant", user);
        // Any flag other than 1 shows the server message and returns, so the local user type stays
        // unchanged.
        if (daoResult.getFlag() != 1) {
            DialogUtil.showAlert(currentActivity, "错误", daoResult.getMessage());
            return;
        }

        // commit writes synchronously, so the VIP type is stored before the confirm dialog
        // appears.
        sp.edit().putString("com.beltetix.app.exercise.activity.User_type", "2").commit();
        // The confirm button leads to ExitConfirmListener and the other button to
        // GrantDialogClickListener; both receive this activity.
        DialogUtil.showConfirm(currentActivity, "提示", "VIP授权成功，是否返回？", new ExitConfirmListener(this), new GrantDialogClickListener(this));
    }
}
