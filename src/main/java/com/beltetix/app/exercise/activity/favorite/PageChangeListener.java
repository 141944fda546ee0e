/*
 * On each page change it stores the selected position as the activity's currentPage and redraws
 * the topic grid, so FavoriteTopicAdapter highlights the new question.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.support.v4.view.ViewPager;

/** 翻页事件：记下当前页，刷新题目序号的高亮 */
final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final FavoriteReadActivity activity;

    PageChangeListener(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.currentPage = position;
        this.activity.topicAdapter.notifyDataSetChanged();
    }

}
