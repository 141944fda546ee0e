/*
 * Confirm button of the exit prompt: it finishes the test reader, then sets the right_in/right_out
 * animations, which must come after finish() to apply.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.content.DialogInterface;

import com.instech.ruankaozj.R;

/** 退出确认 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

    final TestReadActivity activity;

    ExitConfirmListener(TestReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
