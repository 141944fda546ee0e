/*
 * Opens the question-number card of the test reader: it hides the tools bar and expands the
 * sliding panel; PanelSlideListener shows the bar again once the panel collapses.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 卡片文字（题号/总数）：滑出题目序号卡片 */
final class CardTextClickListener implements View.OnClickListener {

    final TestReadActivity activity;

    CardTextClickListener(TestReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.findViewById(R.id.tools).setVisibility(View.GONE);
        this.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

}
