/*
 * Ties the dim shadow view to the question-number panel. Its alpha follows the slide offset, so a
 * half-open panel gives 0.5. It is hidden only in the COLLAPSED state and shown in every other
 * state.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 题目序号面板滑动事件：面板打开时显示遮挡层 */
final class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    final FavoriteReadActivity activity;

    PanelSlideListener(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    public final void onPanelSlide(View panel, float slideOffset) {
        this.activity.shadowView.setAlpha(slideOffset);
    }

    public final void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            this.activity.shadowView.setVisibility(View.GONE);
        } else {
            this.activity.shadowView.setVisibility(View.VISIBLE);
        }
    }

}
