/*
 * Sends the favorite reading screen's back button through onBackPressed, so it follows the same
 * path as the system back key.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.view.View;

/** 返回按钮事件：与返回键相同（收回面板，或确认后退出） */
final class BackButtonListener implements View.OnClickListener {

    final FavoriteReadActivity activity;

    BackButtonListener(FavoriteReadActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

}
