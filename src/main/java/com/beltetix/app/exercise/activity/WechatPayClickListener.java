/*
 * Click handler that opens WechatPayStep1Activity after three checks on the "user" preferences: a
 * stored mobile, a user type other than "2", and a stored uuid other than "0". The checks run in
 * that order, and the first one that fails shows an alert on currentActivity and stops, so a
 * logged-out user sees only the login prompt.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.util.DialogUtil;

import java.io.Serializable;
import java.util.Map;

/** 选择微信支付事件 类 */
final class WechatPayClickListener implements View.OnClickListener
{
    final GrantActivity activity;

    WechatPayClickListener(GrantActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v)
    {
        SharedPreferences sp = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userMobile = sp.getString("com.beltetix.app.exercise.activity.User_mobile", "");
        String userType = sp.getString("com.beltetix.app.exercise.activity.User_type", "");
        if ("".equals(userMobile))
        {
            DialogUtil.showAlert(activity.currentActivity, "提示", "请先登录");
            return;
        }

        if ("2".equals(userType))
        {
            DialogUtil.showAlert(activity.currentActivity, "提示", "已经授权过了,无需重复授权。");
            return;
        }

        // A missing uuid defaults to "0", so an absent value and a stored "0" both block this
        // payment path.
        String uuid=sp.getString("com.beltetix.app.exercise.activity.uuid", "0");
        if ("0".equals(uuid))
        {
            DialogUtil.showAlert(activity.currentActivity, "无法使用微信支付"," 原因：不能识别该手机识别码，请到设置->权限管理->找到APP->打开允许读取识别码->重新登录->使用微信支付授权。");
            return;
        }

        Intent intent = new Intent(activity.currentActivity, WechatPayStep1Activity.class);

        // The "param" extra is put with a null value, so the next screen receives no map from
        // here.
        Map paramMap = null;
        intent.putExtra("param", (Serializable) paramMap);

        activity.startActivity(intent);
        // The leftin and leftout transition is set on currentActivity right after startActivity,
        // so it applies to this launch.
        activity.currentActivity.overridePendingTransition(R.anim.leftin, R.anim.leftout);

    }
}
