/*
 * Back-button handler for the error-question list: it finishes that screen and plays the
 * right-in/right-out transition instead of the default animation.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

/** 错题库返回按钮事件 类 */
final class ErrorListBackClickListener implements View.OnClickListener {

    final ErrorListActivity activity;

    ErrorListBackClickListener(ErrorListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
