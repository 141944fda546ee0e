/*
 * Declining to resume only dismisses the dialog, so the pager stays on whatever item it already
 * shows.
 */
package com.beltetix.app.exercise.activity.detail;

import android.content.DialogInterface;

/** 不回到上次练习的题目，从第一题开始 */
final class HistoryCancelListener implements DialogInterface.OnClickListener
{
    final ReadActivity activity;

    HistoryCancelListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
