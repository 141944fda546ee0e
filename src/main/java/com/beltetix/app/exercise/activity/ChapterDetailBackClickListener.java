/*
 * Closes the chapter detail screen when its back control is tapped, then replaces the default exit
 * animation with the right-in/right-out pair.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

final class ChapterDetailBackClickListener implements View.OnClickListener {

    final ChapterListDetailActivity activity;

    ChapterDetailBackClickListener(ChapterListDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
