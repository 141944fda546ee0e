/*
 * When the pager settles on a new question, the whole topic list is rebound so that the highlight
 * follows the current item.
 */
package com.beltetix.app.exercise.activity.detail;

import android.support.v4.view.ViewPager;

/** 切换题目：刷新题目序号列表（当前题高亮） */
final class ReadPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final ReadActivity activity;

    ReadPageChangeListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position)
    {
        activity.topicAdapter.notifyDataSetChanged();
    }
}
