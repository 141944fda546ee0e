/*
 * Button of the dialog shown when there is no question to present: it finishes the test reader and
 * plays the right_in/right_out exit animation.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.content.DialogInterface;

import com.instech.ruankaozj.R;

/** 没有可出的题目：确定后退出 */
final class DialogEmptyClickListener implements DialogInterface.OnClickListener {

    final TestReadActivity activity;

    DialogEmptyClickListener(TestReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
