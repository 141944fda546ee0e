/*
 * Sends the header back button through the activity's onBackPressed, so both ways out take the
 * same confirm path.
 */
package com.beltetix.app.exercise.activity.testdetail;

import android.view.View;

/** 头部栏返回按钮：同返回键（确认后退出） */
final class BackClickListener implements View.OnClickListener {

    final TestReadActivity activity;

    BackClickListener(TestReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

}
