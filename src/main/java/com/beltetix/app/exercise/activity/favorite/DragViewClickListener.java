/*
 * Collapses the question-number panel of the favorite reader when it is tapped and shows the tools
 * bar again, undoing what CardTextClickListener does when it expands the panel.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 点击滑动面板：收回面板 */
final class DragViewClickListener implements View.OnClickListener {

    final FavoriteReadActivity activity;

    DragViewClickListener(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        this.activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
    }

}
