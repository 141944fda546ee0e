/*
 * Submit button: passes the click on to the static TestReadActivity.submitTest together with the
 * owning activity.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.view.View;

/** 交卷按钮 */
final class SubmitClickListener implements View.OnClickListener {

    final TestReadActivity activity;

    SubmitClickListener(TestReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        TestReadActivity.submitTest(this.activity);
    }

}
