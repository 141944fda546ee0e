/*
 * Confirm button of the exit prompt: it finishes the favorite reader, then sets the
 * right_in/right_out animations, which must follow finish() to apply to this exit.
 */
package com.beltetix.app.exercise.activity.favorite;

import android.content.DialogInterface;

import com.instech.ruankaozj.R;

/** 退出确认 类 */
final class ExitConfirmListener implements DialogInterface.OnClickListener
{
    final FavoriteReadActivity activity;

    ExitConfirmListener(FavoriteReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
