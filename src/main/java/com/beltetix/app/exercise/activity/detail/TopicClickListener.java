/*
 * Jumps the pager to the tapped question number, read from the position tag that TopicAdapter
 * stores on each cell, then collapses the panel and shows the tools bar.
 */
package com.beltetix.app.exercise.activity.detail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 点击题目序号：跳到该题并收起面板 */
final class TopicClickListener implements View.OnClickListener
{
    final ReadActivity activity;

    TopicClickListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.pager.setCurrentItem(((Integer) v.getTag()).intValue());
        activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
    }
}
