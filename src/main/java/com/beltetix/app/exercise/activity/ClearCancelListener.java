/*
 * Handles a dialog's cancel button by only dismissing the dialog.
 */
package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

/** 题目收藏取消处理类 */
final class ClearCancelListener implements DialogInterface.OnClickListener
{
    final FavoriteClearClickListener clearListener;

    ClearCancelListener(FavoriteClearClickListener clearListener)
    {
        this.clearListener = clearListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Nothing else runs, so the favorites data and the list stay as they were.
        dialog.dismiss();
    }
}
