/*
 * Back button handler for GrantActivity that finishes it and plays the right_in and right_out
 * animations; the transition call follows finish so it applies to that exit.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

/** 授权返回事件 类 */
final class GrantBackClickListener implements View.OnClickListener
{
    final GrantActivity activity;

    GrantBackClickListener(GrantActivity ctx)
    {
        this.activity = ctx;
    }

    @Override
    public final void onClick(View v)
    {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
