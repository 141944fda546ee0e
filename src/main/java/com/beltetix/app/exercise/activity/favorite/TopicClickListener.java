/*
 * Handles a tapped number from FavoriteTopicAdapter: it jumps the pager straight to that position
 * without a scroll animation, then collapses the panel and shows the tools bar again.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;

import com.instech.ruankaozj.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/** 点击题目序号：跳到该题并收回面板 */
final class TopicClickListener implements FavoriteTopicAdapter.OnTopicClickListener {

    final FavoriteReadActivity activity;

    TopicClickListener(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    public final void onTopicClick(int position) {
        this.activity.readerViewPager.setCurrentItem(position, false);
        this.activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        this.activity.findViewById(R.id.tools).setVisibility(View.VISIBLE);
    }

}
