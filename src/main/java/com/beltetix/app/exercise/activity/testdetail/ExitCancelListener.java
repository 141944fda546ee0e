/*
 * Cancel button of the exit prompt in the test reader: it only dismisses the dialog, and the test
 * goes on.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.content.DialogInterface;

/** 退出取消：继续答题 */
final class ExitCancelListener implements DialogInterface.OnClickListener {

    final TestReadActivity activity;

    ExitCancelListener(TestReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
