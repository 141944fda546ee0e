/*
 * Cancel button of the exit prompt: it only dismisses the dialog, so the favorite reader stays
 * open where it was.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.content.DialogInterface;

/** 退出取消 类 */
final class ExitCancelListener implements DialogInterface.OnClickListener
{
    final FavoriteReadActivity activity;

    ExitCancelListener(FavoriteReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
