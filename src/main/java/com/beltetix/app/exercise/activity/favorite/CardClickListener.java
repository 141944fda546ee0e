/*
 * Card icon on the favorite reading screen: it expands the sliding panel of question numbers and
 * hides the bottom tools bar while the panel is open.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 题目卡片图标：打开题目序号面板 */
final class CardClickListener implements View.OnClickListener {

    final FavoriteReadActivity activity;

    CardClickListener(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        this.activity.findViewById(R.id.tools).setVisibility(View.GONE);
    }

}
