/*
 * Dialog button listener that closes the GrantActivity it was built with, whatever button index
 * arrives in which.
 */
package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

/** 退出 类 */
final class ExitConfirmListener implements DialogInterface.OnClickListener
{
    final GrantActivity activity;

    ExitConfirmListener(GrantActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
