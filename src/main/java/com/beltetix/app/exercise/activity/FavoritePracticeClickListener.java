/*
 * Starts favorite practice for the current chapter by delegating to the shared practice routine
 * with record type "1" and the favorite kind.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

/** 收藏练习：本章节的收藏题 */
final class FavoritePracticeClickListener implements View.OnClickListener {

    final ChapterListDetailActivity activity;

    FavoritePracticeClickListener(ChapterListDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        ErrorPracticeClickListener.practice(this.activity, "1", "favorite", "本章节暂无收藏");
    }

}
