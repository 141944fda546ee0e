/*
 * A tap on the faded area outside the question-number card collapses the sliding panel and shows
 * the tools bar again, the same result as tapping the drag view.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 点击透明部分：收起滑动布局 */
final class PanelFadeClickListener implements View.OnClickListener {

    final TestReadActivity activity;

    PanelFadeClickListener(TestReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        this.activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
    }

}
