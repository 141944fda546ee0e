/*
 * On click, asks the user to confirm clearing all favorite records, handing the confirm dialog a
 * clear listener and a cancel listener that are both built from this one.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.beltetix.app.exercise.util.DialogUtil;

/** 题目收藏清单清除按钮事件 类 */
final class FavoriteClearClickListener implements View.OnClickListener
{
    final FavoriteListActivity activity;
    FavoriteClearClickListener(FavoriteListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        DialogUtil.showConfirm(FavoriteListActivity.instance, "提示信息", "您确定要清空所有记录吗？", new ClearConfirmListener(this), new ClearCancelListener(this));
    }
}
