/*
 * Confirm button of the exit dialog: it finishes the reading activity and replaces the default
 * close animation with the right-in/right-out pair used by the other back actions.
 */
package com.beltetix.app.exercise.activity.detail;

import android.content.DialogInterface;

import com.instech.ruankaozj.R;

/** 确认退出练习 */
final class ReadExitConfirmListener implements DialogInterface.OnClickListener
{
    final ReadActivity activity;

    ReadExitConfirmListener(ReadActivity activity)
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
