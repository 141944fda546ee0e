/*
 * Back button for the favorites screen: it finishes FavoriteListActivity and then plays the
 * right-slide pair in place of the default exit animation.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.instech.ruankaozj.R;

/** 收藏夹返回按钮事件 类 */
final class FavoriteBackClickListener implements View.OnClickListener {

    final FavoriteListActivity activity;

    FavoriteBackClickListener(FavoriteListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

}
