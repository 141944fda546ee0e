/*
 * Back handler for the error-report screen: it finishes the activity and plays the
 * right_in/right_out transition instead of the default one.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

final class SubmitErrorBackListener implements View.OnClickListener {

    final SubmitErrorActivity activity;

    SubmitErrorBackListener(SubmitErrorActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
