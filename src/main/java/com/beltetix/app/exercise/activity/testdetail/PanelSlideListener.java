/*
 * Drives the shadow behind the question-number card. Any slide shows the shadow with an alpha
 * equal to the offset. Reaching COLLAPSED hides it and brings back the tools bar that was hidden
 * when the card opened. Other states leave visibility as the last slide left it.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 滑动布局监听器：阴影随滑动显示，收起后显示工具条 */
final class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    final TestReadActivity activity;

    PanelSlideListener(TestReadActivity activity) {
        this.activity = activity;
    }

    public final void onPanelSlide(View panel, float slideOffset) {
        // Visibility has to be set again on every slide because the COLLAPSED branch below sets it
        // to GONE.
        this.activity.shadowView.setVisibility(View.VISIBLE);
        this.activity.shadowView.setAlpha(slideOffset);
    }

    public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                          SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            this.activity.shadowView.setVisibility(View.GONE);
            this.activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
        }
    }

}
