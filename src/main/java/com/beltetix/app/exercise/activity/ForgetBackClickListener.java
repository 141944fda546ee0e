/*
 * Back button handler for ForgetHelpActivity: it finishes the activity, then sets the right_in and
 * right_out transition, which comes after finish so it applies to this exit.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

/** 忘记密码返回事件 */
final class ForgetBackClickListener implements View.OnClickListener
{
    final ForgetHelpActivity activity;

    ForgetBackClickListener(ForgetHelpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
