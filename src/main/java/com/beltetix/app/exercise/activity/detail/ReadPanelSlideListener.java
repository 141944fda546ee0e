/*
 * Keeps the shadow layer and the bottom tools bar of the reading screen in step with the sliding
 * question panel.
 */
package com.beltetix.app.exercise.activity.detail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 滑动面板监听：遮挡层随滑动显示，收起后隐藏遮挡层并显示底部工具条 */
final class ReadPanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener
{
    final ReadActivity activity;

    ReadPanelSlideListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPanelSlide(View panel, float slideOffset)
    {
        activity.shadowView.setVisibility(View.VISIBLE);
        // The slide offset, running from 0 when collapsed to 1 when expanded, is used directly as
        // alpha, so the shadow darkens as the panel rises; halfway gives alpha 0.5.
        activity.shadowView.setAlpha(slideOffset);
    }

    @Override
    public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
    {
        // Only a fully collapsed panel hides the shadow and restores the tools bar; other states
        // leave both as the slide set them.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED)
        {
            activity.shadowView.setVisibility(View.GONE);
            activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
        }
    }
}
