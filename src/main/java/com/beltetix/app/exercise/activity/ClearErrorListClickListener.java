/*
 * Handles the clear button of the error-question list by asking for confirmation first, so nothing
 * is cleared here; the confirm and cancel listeners receive this listener to reach the activity.
 */
package com.beltetix.app.exercise.activity;

import android.view.View;

import com.beltetix.app.exercise.util.DialogUtil;

/** 错题库清除按钮事件 类 */
final class ClearErrorListClickListener implements View.OnClickListener
{
    final ErrorListActivity activity;
    ClearErrorListClickListener(ErrorListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        DialogUtil.showConfirm(ErrorListActivity.activity, "提示信息", "您确定要清空所有记录吗？", new ClearErrorConfirmListener(this), new ClearErrorCancelListener(this));
    }
}
