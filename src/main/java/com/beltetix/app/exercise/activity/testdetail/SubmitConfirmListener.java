/*
 * Confirm button of the submit prompt: it calls showResult on the test reader, the same call
 * ExamCountDownTimer makes when time runs out.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.content.DialogInterface;

/** 交卷确认：显示测试结果 */
final class SubmitConfirmListener implements DialogInterface.OnClickListener {

    final TestReadActivity activity;

    SubmitConfirmListener(TestReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.showResult();
    }

}
