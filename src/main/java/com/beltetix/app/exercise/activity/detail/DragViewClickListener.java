/*
 * Tapping the drag view collapses the reading screen's sliding panel and shows the bottom tools
 * bar again, the same two steps the fade-layer handler performs.
 */
package com.beltetix.app.exercise.activity.detail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 点击面板：收起面板，显示底部工具条 */
final class DragViewClickListener implements View.OnClickListener
{
    final ReadActivity activity;

    DragViewClickListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
    }
}
