/*
 * Jumps to the tapped number without animation, using the position from the view tag that
 * TestTopicAdapter sets, then collapses the card and shows the tools bar again.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 题目序号点击：跳到该题并收起卡片 */
final class TopicClickListener implements View.OnClickListener {

    final TestReadActivity activity;

    TopicClickListener(TestReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.readerPager.setCurrentItem((Integer) v.getTag(), false);
        this.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        this.activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
    }

}
