/*
 * Negative-button handler for the clear-error-list dialog: it only closes the dialog and leaves
 * stored entries and the shown list unchanged.
 */
package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

/** 错题库清空取消处理类 */
final class ClearErrorCancelListener implements DialogInterface.OnClickListener
{
    final ClearErrorListClickListener clearListener;

    ClearErrorCancelListener(ClearErrorListClickListener clearListener)
    {
        this.clearListener = clearListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
