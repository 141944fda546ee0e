/*
 * Dialog button handler for a successful registration. It reaches the registration screen through
 * the RegisterClickListener it was built with, closes that screen and plays the right-in/right-out
 * exit animation.
 */
package com.beltetix.app.exercise.activity;

import android.content.DialogInterface;

import com.instech.ruankaozj.R;

final class RegisterSuccessDialogListener implements DialogInterface.OnClickListener {
    final RegisterClickListener registerListener;

    RegisterSuccessDialogListener(RegisterClickListener registerListener) {
        this.registerListener = registerListener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.registerListener.activity.finish();
        this.registerListener.activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
