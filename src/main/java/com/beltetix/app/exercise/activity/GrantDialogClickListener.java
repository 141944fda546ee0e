/*
 * Dialog button listener that holds the grant activity; its click handler has an empty body, so a
 * click runs no code here.
 */
package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

final class GrantDialogClickListener implements DialogInterface.OnClickListener {

    final GrantActivity activity;

    GrantDialogClickListener(GrantActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }

}
