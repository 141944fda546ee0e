/*
 * Opens the VIP help screen from the grant screen, using the grant activity's stored
 * currentActivity as the intent context, and plays the left-in/left-out transition.
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;

import com.instech.ruankaozj.R;

/** VIP授权帮助 点击事件 */
final class VipHelpClickListener implements View.OnClickListener {

    final GrantActivity activity;

    VipHelpClickListener(GrantActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.startActivity(new Intent(activity.currentActivity, VIPActivity.class));
        activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }

}
