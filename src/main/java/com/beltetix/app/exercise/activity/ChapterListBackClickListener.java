/*
 * Back-button handler for the chapter list screen: it finishes the activity and plays the
 * right_in/right_out transition instead of the default one.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

final class ChapterListBackClickListener implements View.OnClickListener {

    final ChapterListActivity activity;

    ChapterListBackClickListener(ChapterListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
