/*
 * Back handler for the writing exercise screen: it finishes the activity and plays the
 * right-in/right-out transition in place of the default one.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

final class WritingBackClickListener implements View.OnClickListener {

    final WritingExerciseActivity activity;

    WritingBackClickListener(WritingExerciseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
