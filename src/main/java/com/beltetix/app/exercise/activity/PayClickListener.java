/*
 * Click handler that guards the payment start. It reads the saved mobile and user type from the
 * "user" preferences and calls GrantActivity.payV2 only when a mobile is stored and the type is
 * not "2".
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.beltetix.app.exercise.util.DialogUtil;

final class PayClickListener implements View.OnClickListener
{
    final GrantActivity activity;

    PayClickListener(GrantActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        SharedPreferences sp = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userMobile = sp.getString("com.beltetix.app.exercise.activity.User_mobile", "");
        String userType = sp.getString("com.beltetix.app.exercise.activity.User_type", "");

        // A missing mobile reads as the empty default, so the user is told to log in first and
        // nothing else runs.
        if ("".equals(userMobile))
        {
            DialogUtil.showAlert(activity.currentActivity, "提示", "请先登录");
            return;
        }

        // User type "2" stops here with an already-authorized notice.
        if ("2".equals(userType))
        {
            DialogUtil.showAlert(activity.currentActivity, "提示", "已经授权过了,无需重复授权。");
            return;
        }

        activity.payV2(v);
    }
}
