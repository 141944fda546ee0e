/*
 * Opens TestReadActivity for the current chapter, passing the chapter screen's own param map
 * unchanged as the "param" extra, then plays the left-in/left-out enter animation.
 */
package com.beltetix.app.exercise.activity;

import android.content.Intent;
import android.view.View;

import com.instech.ruankaozj.R;
import com.beltetix.app.exercise.activity.testdetail.TestReadActivity;

import java.io.Serializable;

/** 随机练习：本章节题目随机测试 */
final class RandomPracticeClickListener implements View.OnClickListener {

    final ChapterListDetailActivity activity;

    RandomPracticeClickListener(ChapterListDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        Intent i = new Intent(this.activity, TestReadActivity.class);
        // The cast to Serializable fails at runtime if the map is not serializable.
        i.putExtra("param", (Serializable) this.activity.param);
        this.activity.startActivity(i);
        this.activity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
    }

}
