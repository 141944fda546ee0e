/*
 * Cancel button of the submit prompt: it only dismisses the dialog and leaves the test unchanged.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.content.DialogInterface;

/** 交卷取消：继续答题 */
final class SubmitCancelListener implements DialogInterface.OnClickListener {

    final TestReadActivity activity;

    SubmitCancelListener(TestReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
