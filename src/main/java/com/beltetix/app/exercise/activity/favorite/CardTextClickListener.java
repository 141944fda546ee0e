/*
 * Opens the question-number panel of the favorite reader: a click expands the sliding panel and
 * hides the tools bar, the opposite of what DragViewClickListener does.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 题目序号文字：打开题目序号面板 */
final class CardTextClickListener implements View.OnClickListener {

    final FavoriteReadActivity activity;

    CardTextClickListener(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        this.activity.findViewById(R.id.tools).setVisibility(View.GONE);
    }

}
