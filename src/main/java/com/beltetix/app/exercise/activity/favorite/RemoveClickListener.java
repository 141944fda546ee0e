/*
 * Deletes the question on the current page from the store and from the activity's dataList. It
 * then either closes the reader when no question is left or refreshes both the grid and the pager.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;

import com.instech.ruankaozj.R;

import java.util.Map;

/** 移除图标：把当前题目移出收藏库/错题库，页面随之更新；全部移除后返回 */
final class RemoveClickListener implements View.OnClickListener {

    final FavoriteReadActivity activity;

    RemoveClickListener(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        int position = this.activity.readerViewPager.getCurrentItem();
        Map data = this.activity.dataList.get(position);
        // Uses type 2 when the screen was opened with c=error and type 1 otherwise.
        FavoriteReadActivity.removeFavorite(data, "error".equals(this.activity.paramMap.get("c")) ? "2" : "1");
        // Removing by index shifts later questions down by one: taking page 2 out of 5 leaves 4,
        // and the former page 3 now sits at index 2.
        this.activity.dataList.remove(position);

        if (this.activity.dataList.size() == 0) {
            this.activity.finish();
            this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return;
        }
        this.activity.topicAdapter.notifyDataSetChanged();
        this.activity.readerViewPager.getAdapter().notifyDataSetChanged();
    }

}
