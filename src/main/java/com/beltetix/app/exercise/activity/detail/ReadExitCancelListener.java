/*
 * Cancel button of the reading screen's exit dialog: it only dismisses the dialog and leaves the
 * practice screen and its state untouched.
 */
package com.beltetix.app.exercise.activity.detail;

import android.content.DialogInterface;

/** 取消退出 */
final class ReadExitCancelListener implements DialogInterface.OnClickListener
{
    final ReadActivity activity;

    ReadExitCancelListener(ReadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
