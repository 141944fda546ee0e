/*
 * Redraws the question-number card on each page change, so TestTopicAdapter, which reads the
 * pager's current item, bolds the newly selected number.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.support.v4.view.ViewPager;

/** 切换题目：刷新题目序号卡片（当前题） */
final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final TestReadActivity activity;

    PageChangeListener(TestReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.topicAdapter.notifyDataSetChanged();
    }

}
