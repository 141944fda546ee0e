/*
 * Collapses the question-number card when the drag area is tapped and shows the tools bar again,
 * the inverse of CardTextClickListener.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 点击滑动区域：收起滑动布局（滑入） */
final class DragViewClickListener implements View.OnClickListener {

    final TestReadActivity activity;

    DragViewClickListener(TestReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        this.activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
    }

}
