/*
 * Tapping the shadow layer over the reading screen collapses the sliding question panel and makes
 * the bottom tools bar visible again, matching the drag-view handler.
 */
package com.beltetix.app.exercise.activity.detail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 点击遮挡层：收起面板，显示底部工具条 */
final class FadeClickListener implements View.OnClickListener
{
    final ReadActivity activity;

    FadeClickListener(ReadActivity activity)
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
