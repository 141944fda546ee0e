/*
 * Question-number text in the tools bar: like the card icon, it hides the bar and expands the
 * sliding panel of question numbers.
 */
package com.beltetix.app.exercise.activity.detail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 题目序号文字：隐藏底部工具条，展开题目序号面板 */
final class ToolsCardTextClickListener implements View.OnClickListener
{
    final ReadActivity activity;

    ToolsCardTextClickListener(ReadActivity activity)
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
