/*
 * Card icon in the bottom tools bar: it hides the bar and expands the sliding panel of question
 * numbers. Collapsing the panel elsewhere brings the bar back.
 */
package com.beltetix.app.exercise.activity.detail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 题目卡片图标：隐藏底部工具条，展开题目序号面板 */
final class ToolsCardImageClickListener implements View.OnClickListener
{
    final ReadActivity activity;

    ToolsCardImageClickListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.findViewById(R.id.tools).setVisibility(View.GONE);
        activity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
